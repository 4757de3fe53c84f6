package com.rennevan.visit.http.requestBean;

/**
 * 关闭随访提示
 */
public class VisitTipsCloseRequestBean {

    public int fmid;
}
