package com.rennevan.visit.http.requestBean;

/**
 * 分配整理任务
 */
public class DocCaseFenpeiRequestBean {

    public String rwdocuid;
    public int mdetailid;
}
