package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 随访患者列表
 */
public class VisitMemberListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<VisitMemberListInternalResponseBean> data;

    public class VisitMemberListInternalResponseBean {

        public String uid;
        public String name;
        public String realpath;
    }
}
