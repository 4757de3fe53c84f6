/*
 * Holds a search reply as a list of entries, each with the same seven string fields as the
 * WenxianDetailResponseBean data object, nianfen included as a String.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 
 * 文献搜索列表
 * 
 */

public class WenxianSearchListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<WenxianSearchListInternalResponseBean> data;

    public class WenxianSearchListInternalResponseBean {

        public String title;

        public String wenxian;

        public String yyl;

        public String jianjie;

        public String nianfen;

        public String author;

        public String uuid;
    }
}
