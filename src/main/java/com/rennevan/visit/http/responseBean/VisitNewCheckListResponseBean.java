package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 新随访检查
 */
public class VisitNewCheckListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<VisitNewCheckListInternalResponseBean> data;

    public class VisitNewCheckListInternalResponseBean {

        public int fmid;
        public String title;
    }
}
