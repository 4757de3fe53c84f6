package com.rennevan.visit.http.requestBean;

/**
 * 发起单聊
 */
public class P2pStartRequestBean {

    public String cuid;
    public String sid;
}
