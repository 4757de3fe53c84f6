package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 基础信息列表 (职业/婚姻/国籍/民族/可靠程度)
 */
public class UserBaseInfoSelectDetailListResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<UserBaseInfoSelectDetailListInternalResponseBean> data;

    public class UserBaseInfoSelectDetailListInternalResponseBean {

        public int id;
        public String name;
        public String type;
    }
}
