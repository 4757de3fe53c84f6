/*
 * Holds one 中药 detail reply as a data object with five lists of the shared Item type, plain string
 * fields and a favflag boolean that stays false unless set.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 
 * 中药详情
 * 
 */

public class ZhongyaoDetailResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public ZhongyaoDetailInternalResponseBean data;

    public class ZhongyaoDetailInternalResponseBean {

        public List<Item> nature; // 性味

        public List<Item> attend; // 归经

        public List<Item> taste; // 味道

        public List<Item> effect; // 效用

        public List<Item> vis; // 分类

        public String ksdes; // 科属

        public String sdpy; // 首字母拼音

        public String mname; // 中文名

        public String desc;

        public String tcdes; // 拉丁名

        public String weburl;

        public String muuid;

        public boolean favflag; //是否收藏
    }

    /**
     * Reused by all five lists, so entries in each list carry the same summary, name and uuid
     * strings.
     */
    public class Item {

        public String summary;

        public String name;

        public String uuid;
    }
}
