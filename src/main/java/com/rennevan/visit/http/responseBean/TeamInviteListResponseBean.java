package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 团队加入申请
 */
public class TeamInviteListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<TeamInviteListInternalResponseBean> data;

    public class TeamInviteListInternalResponseBean {

        public int id;
        public String docuid;
        public String docname;
        public String realpath;
        public long ctime;
    }
}
