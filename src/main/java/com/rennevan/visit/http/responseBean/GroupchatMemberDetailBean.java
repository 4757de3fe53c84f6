package com.rennevan.visit.http.responseBean;

/**
 * 群聊成员
 */
public class GroupchatMemberDetailBean {

    public String uid;
    public String uname;
}
