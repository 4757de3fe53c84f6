package com.rennevan.visit.http.requestBean;

/**
 * 病例症状添加
 */
public class AddDiseaseRequestBean {

    public String symptoms;
    public int mdetailid;
}
