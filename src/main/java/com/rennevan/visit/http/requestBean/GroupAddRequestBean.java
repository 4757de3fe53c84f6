package com.rennevan.visit.http.requestBean;

/**
 * 添加分组
 */
public class GroupAddRequestBean {

    public String gname;
    public String patuid;
}
