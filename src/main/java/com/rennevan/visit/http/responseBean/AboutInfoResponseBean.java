package com.rennevan.visit.http.responseBean;

/**
 * 关于我们 (政策/版权/协议/功能介绍)
 */
public class AboutInfoResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public AboutInfoInternalResponseBean data;

    public class AboutInfoInternalResponseBean {

        public String url;
    }
}
