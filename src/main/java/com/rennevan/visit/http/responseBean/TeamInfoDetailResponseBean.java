package com.rennevan.visit.http.responseBean;

/**
 * 团队详情
 */
public class TeamInfoDetailResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public TeamInfoDetailInternalResponseBean data;

    public class TeamInfoDetailInternalResponseBean {

        public String sid;
        public String tkey;
        public String tname;
        public String realpath;
        public String introduce;
    }
}
