package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 名医推荐
 */
public class FamousDocRecommendListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<FamousDocRecommendListInternalResponseBean> data;

    public class FamousDocRecommendListInternalResponseBean {

        public String docuid;
        public String docname;
        public String realpath;
        public String hosname;
        public String depname;
        public String positionname;
    }
}
