package com.rennevan.visit.http.requestBean;

/**
 * 删除病例
 */
public class CaseDeleteRequestBean {

    public int mdetailid;
}
