package com.rennevan.visit.http.responseBean;

/**
 * 发起单聊
 */
public class P2pStartResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public P2pStartInternalResponseBean data;

    public class P2pStartInternalResponseBean {

        public String sid;
    }
}
