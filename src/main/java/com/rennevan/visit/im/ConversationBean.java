package com.rennevan.visit.im;

import java.io.Serializable;

/**
 * 会话
 */
public class ConversationBean implements Serializable {

    public String name;
    public String sid;
    public String uid;
    public String uuid;
}
