package com.rennevan.visit.http.responseBean;

/**
 * MQTT 配置
 */
public class MQTTConfigInfoResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public MQTTConfigInfoInternalResponseBean data;
}
