package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 职称列表
 */
public class DocPositionListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<DocPositionListInternResponseBean> data;

    public class DocPositionListInternResponseBean {

        public int id;
        public String positionname;
    }
}
