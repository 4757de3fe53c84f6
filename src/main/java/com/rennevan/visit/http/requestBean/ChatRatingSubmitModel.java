package com.rennevan.visit.http.requestBean;

import java.io.Serializable;

/**
 * 问诊评价内容
 */
public class ChatRatingSubmitModel implements Serializable {

    public String sid;
    public int score;
    public String comment;
}
