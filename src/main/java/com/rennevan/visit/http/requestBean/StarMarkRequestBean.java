package com.rennevan.visit.http.requestBean;

/**
 * 星级标记
 */
public class StarMarkRequestBean {

    public String patuid;
}
