package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 群聊成员增删 (返回增删的成员)
 */
public class GroupChatAddMemberResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public List<GroupchatMemberDetailBean> data;
}
