package com.rennevan.visit.http.requestBean;

/**
 * 擅长疾病更新 (逗号分隔)
 */
public class FavUpdateRequestBean {

    public String diskey;
    public String disname;
}
