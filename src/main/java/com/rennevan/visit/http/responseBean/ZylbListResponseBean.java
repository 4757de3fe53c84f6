/*
 * Holds a list reply whose entries are mname and muuid string pairs, both field names also used by
 * the ZhongyaoDetailResponseBean data object.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 中药类别
 */

public class ZylbListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<ZylbListInternalResponseBean> data;

    public class ZylbListInternalResponseBean {

        public String mname;
        public String muuid;

    }
}
