package com.rennevan.visit.http.requestBean;

/**
 * 共享病例
 */
public class DocCaseShareRequestBean {

    public String docuids;
    public int mdetailid;
}
