package com.rennevan.visit.http.responseBean;

/**
 * 患者病症
 */
public class PatientListInternalResponseBean1 {

    public String diskey;
    public String disname;
}
