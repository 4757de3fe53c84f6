package com.rennevan.visit.http.responseBean;

/**
 * 筛选疾病
 */
public class PatientSelectBean {

    public String disease;
    public boolean isChecked;
}
