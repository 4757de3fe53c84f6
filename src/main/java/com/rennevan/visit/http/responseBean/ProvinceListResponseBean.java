/*
 * Holds a province list reply whose entries carry only id, name and code, the same first three
 * fields as CityListResponseBean entries.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 
 * 省份列表
 * 
 */

public class ProvinceListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<ProvinceListInternalResponseBean> data;

    public class ProvinceListInternalResponseBean {

        public int id;
        public String name;
        public String code;
    }
}
