package com.rennevan.visit.http.requestBean;

/**
 * 登录
 */
public class LoginRequestBean {

    public String mobile;
    public String pwd;
}
