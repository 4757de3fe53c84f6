package com.rennevan.visit.http.responseBean;

/**
 * MQTT 配置
 */
public class MQTTConfigInfoInternalResponseBean {

    public String host;
    public int port;
    public String roottopic;
    public String teamtopic;
}
