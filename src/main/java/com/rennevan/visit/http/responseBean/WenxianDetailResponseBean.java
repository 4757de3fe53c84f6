/*
 * Holds a reply whose single data object carries seven strings with the same field names as each
 * WenxianSearchListResponseBean entry.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 
 * 文献详情
 * 
 */

public class WenxianDetailResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public WenxianDetailInternalResponseBean data;

    public class WenxianDetailInternalResponseBean {

        public String title;

        public String wenxian;

        public String yyl;

        public String jianjie;

        public String nianfen;

        public String author;

        public String uuid;
    }
}
