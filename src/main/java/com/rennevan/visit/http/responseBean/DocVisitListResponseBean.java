package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 随访列表
 */
public class DocVisitListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<DocVisitListInternalResponseBean> data;

    public class DocVisitListInternalResponseBean {

        public int fdid;
        public String title;
        public long ctime;
        public long etime;
        public int status;
    }
}
