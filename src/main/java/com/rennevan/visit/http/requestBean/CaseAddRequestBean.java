package com.rennevan.visit.http.requestBean;

/**
 * 新建病例
 */
public class CaseAddRequestBean {

    public String patuid;
    public String bdocuid;
}
