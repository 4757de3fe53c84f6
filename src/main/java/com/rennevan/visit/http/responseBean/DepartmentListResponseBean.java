package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 科室列表
 */
public class DepartmentListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<DepartmentItemResponseBean> data;

    public class DepartmentItemResponseBean {

        public String dkey;
        public String dname;
    }
}
