package com.rennevan.visit.http.requestBean;

/**
 * 随访提醒
 */
public class DocVisitNotiRequestBean {

    public int fdid;
}
