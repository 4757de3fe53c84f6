package com.rennevan.visit.http.responseBean;

/**
 * 公告检查, 没有公告时 data 为 null
 */
public class AnnouncementResponseBean extends NewBaseResponseBean {

    public AnnouncementInternalResponseBean data;

    public class AnnouncementInternalResponseBean {

        public int id;
        public String content;
    }
}
