/*
 * Holds a city list reply as a list of entries, each nesting its own clist of lower-level city
 * entries.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 
 * 城市列表
 * 
 */

public class CityListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<CityListInternalResponseBean> data;

    public class CityListInternalResponseBean {

        public int id;
        public String name;
        public String code;
        public int pid;

        /**
         * 下级城市列表
         */
        public List<CityListInternalResponseBean1> clist;
    }

    /**
     * Child entries carry cid, cname, pid and pname next to their own id, name and code. The
     * parent type has only pid of these.
     */
    public class CityListInternalResponseBean1 {

        public int id;
        public String name;
        public String code;
        public int cid;
        public String cname;
        public int pid;
        public String pname;
    }
}
