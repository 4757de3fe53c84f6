package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 群聊详情
 */
public class GroupchatDetailInternalResponseBean {

    public boolean mflag;
    public String name;
    public int inviteflag;
    public String mname;
    public List<GroupchatMemberDetailBean> members;
}
