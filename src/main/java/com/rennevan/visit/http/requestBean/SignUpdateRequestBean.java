package com.rennevan.visit.http.requestBean;

/**
 * 个人简介更新
 */
public class SignUpdateRequestBean {

    public String uid;
    public String introduce;
}
