package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 名医疾病分类
 */
public class FamousDocHeaderListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<FamousDocHeaderInternalListResponseBean> data;

    public class FamousDocHeaderInternalListResponseBean {

        public String diskey;
        public String disname;
        public String realpath;
    }
}
