package com.rennevan.visit.http.requestBean;

/**
 * 群聊邀请确认设置
 */
public class GroupChatInviteUpdateRequestBean {

    public String sid;
    public int inviteflag;
}
