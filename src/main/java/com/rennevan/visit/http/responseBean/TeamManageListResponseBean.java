package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 我的管辖
 */
public class TeamManageListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<TeamManageListInternalResponseBean> data;

    public class TeamManageListInternalResponseBean {

        public String tkey;
        public String tname;
    }
}
