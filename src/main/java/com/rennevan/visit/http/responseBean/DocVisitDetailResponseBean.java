package com.rennevan.visit.http.responseBean;

/**
 * 随访明细
 */
public class DocVisitDetailResponseBean extends NewBaseResponseBean {

    public DocVisitDetailInternalResponseBean data;

    public static class DocVisitDetailInternalResponseBean {

        public int fdid;
        public int fmid;
        public String title;
        public int total;
        public int finish;
        public int unfinish;
        public boolean timeup;
    }
}
