package com.rennevan.visit.http.responseBean;

/**
 * 发起群聊
 */
public class MqttGroupChatLaunchResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public MqttGroupChatLaunchInternalResponseBean data;

    public class MqttGroupChatLaunchInternalResponseBean {

        public String sid;
    }
}
