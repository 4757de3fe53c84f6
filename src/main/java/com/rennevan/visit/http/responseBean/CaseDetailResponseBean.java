package com.rennevan.visit.http.responseBean;

/**
 * 病例详情 (图片项)
 */
public class CaseDetailResponseBean extends NewBaseResponseBean {

    public class YFImgs {

        public int id;
        public String realpath;
    }
}
