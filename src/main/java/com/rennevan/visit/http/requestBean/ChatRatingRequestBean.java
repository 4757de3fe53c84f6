package com.rennevan.visit.http.requestBean;

/**
 * 问诊评价
 */
public class ChatRatingRequestBean {

    public String comment;
}
