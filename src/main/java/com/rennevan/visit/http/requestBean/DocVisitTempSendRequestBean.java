package com.rennevan.visit.http.requestBean;

/**
 * 发送随访模板, 生成一次随访
 */
public class DocVisitTempSendRequestBean {

    public int fmid;
}
