/*
 * Delivers the uid of the single team member that was picked.
 */
package com.rennevan.visit.eventbus;

/**
 * 团队成员单选完成
 */
public class TeamMemberSingleSelectEvent {

    public String uid;
}
