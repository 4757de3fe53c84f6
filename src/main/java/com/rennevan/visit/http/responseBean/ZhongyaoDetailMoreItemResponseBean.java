/*
 * Holds a list reply whose entries carry muuid, name and content strings, with muuid named as in
 * the ZhongyaoDetailMoreCategoryResponseBean entries.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 
 * 中药详情-更多-子类标题
 * 
 */

public class ZhongyaoDetailMoreItemResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<ZhongyaoDetailMoreItemInternalResponseBean> data;

    public class ZhongyaoDetailMoreItemInternalResponseBean {

        public String muuid;

        public String name;

        public String content;
    }
}
