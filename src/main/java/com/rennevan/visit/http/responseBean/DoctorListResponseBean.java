package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 医生列表
 */
public class DoctorListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<DoctorListInternalResponseBean> data;

    public class DoctorListInternalResponseBean {

        public String docuid;
        public String docname;
        public String realpath;
        public String hosname;
        public String depname;
    }
}
