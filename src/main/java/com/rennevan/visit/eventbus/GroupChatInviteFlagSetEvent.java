/*
 * Reports the new value of the group chat invite confirmation flag.
 */
package com.rennevan.visit.eventbus;

/**
 * 群聊邀请确认设置完成
 */
public class GroupChatInviteFlagSetEvent {

    public int inviteFlag;
}
