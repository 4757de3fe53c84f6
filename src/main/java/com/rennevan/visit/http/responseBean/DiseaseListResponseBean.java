package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 疾病列表
 */
public class DiseaseListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<DiseaseItemResponseBean> data;

    public class DiseaseItemResponseBean {

        public String diskey;
        public String disname;
        public boolean isChecked;
    }
}
