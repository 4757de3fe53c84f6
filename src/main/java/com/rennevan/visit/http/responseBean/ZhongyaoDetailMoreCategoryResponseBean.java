/*
 * Holds a list reply whose entries pair a muuid string with otype and oname strings. The same
 * muuid field name appears on the other Zhongyao beans.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 
 * 中药详情-更多-分类
 * 
 */

public class ZhongyaoDetailMoreCategoryResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<ZhongyaoDetailMoreCategoryInternalResponseBean> data;

    public class ZhongyaoDetailMoreCategoryInternalResponseBean {

        public String muuid;

        public String otype;

        public String oname;
    }
}
