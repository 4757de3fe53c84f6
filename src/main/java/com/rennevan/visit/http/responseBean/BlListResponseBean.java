package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 病人的病例列表
 */
public class BlListResponseBean extends NewBaseResponseBean {

    public List<BlListInternalResponseBean> data;

    public class BlListInternalResponseBean {

        public int mdetailid;
        public long ctime;
        public String zhusu;
    }
}
