package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 随访模板列表
 */
public class DocVisitTempListResponseBean extends NewBaseResponseBean {

    public List<DocVisitTempListInternalResponseBean> data;

    public static class DocVisitTempListInternalResponseBean {

        public int fmid;
        public String title;
    }
}
