package com.rennevan.visit.http.requestBean;

/**
 * 典型病例
 */
public class SpecialMarkRequestBean {

    public int mdetailid;
}
