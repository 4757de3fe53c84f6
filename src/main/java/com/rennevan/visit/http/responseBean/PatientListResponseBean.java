package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 患者列表
 */
public class PatientListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<PatientListInternalResponseBean> data;
}
