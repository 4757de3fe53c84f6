package com.rennevan.visit.http.requestBean;

/**
 * 添加患者
 */
public class AddPatientSubmitRequestBean {

    public String patdetail;
}
