/*
 * Holds a team member list reply. Each entry carries docname, docuid, realpath, firstpy and
 * tpotision strings plus three booleans (isChecked, assisflag, tlflag) that stay false unless set.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 
 * 团队列表
 * 
 */

public class TeamMemberListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<TeamMemberListInternalResponseBean> data;

    public class TeamMemberListInternalResponseBean {

        public String docname;
        public String docuid;
        public String realpath;
        public String firstpy;
        public String tpotision; //类型
        public boolean isChecked;
        public boolean assisflag; //是否分享
        public boolean tlflag; //是否领导
    }
}
