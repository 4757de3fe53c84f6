/*
 * Holds a reply whose single data object pairs a uid string with a name string.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 工作地所管
 */

public class ManagerResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public ManagerInternalResponseBean data;

    public class ManagerInternalResponseBean {

        public String uid;
        public String name;    // 上级管理人
    }
}
