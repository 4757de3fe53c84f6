/*
 * Delivers the team members picked in a multiple-choice list to the screen that asked.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean;

import java.util.List;

/**
 * 团队成员多选完成
 */
public class TeamMemberSelectEvent {

    public List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> selectList;
}
