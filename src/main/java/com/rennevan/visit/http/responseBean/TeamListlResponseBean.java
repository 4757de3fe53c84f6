package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 团队列表
 */
public class TeamListlResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<UserInfoResponseBean.Team> data;
}
