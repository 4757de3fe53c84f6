package com.rennevan.visit.http.requestBean;

/**
 * 发起群聊 / 增删成员
 */
public class MqttGroupChatLaunchRequestBean {

    public String sid;
    public String uids;
    public String unames;
}
