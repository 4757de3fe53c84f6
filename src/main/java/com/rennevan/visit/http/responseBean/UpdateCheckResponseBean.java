package com.rennevan.visit.http.responseBean;

/**
 * 版本检查 (utype: 0 无更新, 1 可选更新, 2 强制更新)
 */
public class UpdateCheckResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public UpdateCheckInternalResponseBean data;

    public class UpdateCheckInternalResponseBean {

        public int utype;
        public String name;
        public String descs;
        public String url;
    }
}
