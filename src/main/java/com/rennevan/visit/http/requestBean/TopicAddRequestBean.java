package com.rennevan.visit.http.requestBean;

/**
 * 发表话题
 */
public class TopicAddRequestBean {

    public String tdescs;
}
