package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 医院列表
 */
public class HospitalListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<HospitalItemResponseBean> data;

    public class HospitalItemResponseBean {

        public String hkey;
        public String hname;
    }
}
