package com.rennevan.visit.http.requestBean;

/**
 * 上传推送 cid
 */
public class CIDUpdateRequestBean {

    public String uid;
    public String cid;
}
