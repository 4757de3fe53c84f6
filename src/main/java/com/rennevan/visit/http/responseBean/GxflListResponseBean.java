/*
 * Holds a list reply whose entries are plain uuid and name string pairs.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 关系分类
 */

public class GxflListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<GxflListInternalResponseBean> data;

    public class GxflListInternalResponseBean {

        public String uuid;
        public String name;
    }
}
