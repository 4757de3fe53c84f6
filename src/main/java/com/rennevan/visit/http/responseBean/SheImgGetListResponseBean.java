package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 病例照片列表
 */
public class SheImgGetListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<SheImgGetListInternalResponseBean> data;

    public class SheImgGetListInternalResponseBean {

        public int id;
        public String realpath;
    }
}
