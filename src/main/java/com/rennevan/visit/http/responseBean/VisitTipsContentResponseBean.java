package com.rennevan.visit.http.responseBean;

/**
 * 随访提示
 */
public class VisitTipsContentResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public VisitTipsContentInternalResponseBean data;

    public class VisitTipsContentInternalResponseBean {

        public String summary;
    }
}
