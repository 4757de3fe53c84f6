package com.rennevan.visit.http.responseBean;

/**
 * 群聊详情
 */
public class GroupchatDetailResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public GroupchatDetailInternalResponseBean data;
}
