package com.rennevan.visit.http.requestBean;

/**
 * 修改群聊名称
 */
public class GroupChatNameChangeRequestBean {

    public String sid;
    public String name;
}
