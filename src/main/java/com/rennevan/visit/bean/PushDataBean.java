/*
 * Maps a push message to a type string and a payload holding a title and content.
 */
package com.rennevan.visit.bean;

/**
 * 推送消息
 */
public class PushDataBean {

    public String type;

    public Data data;

    public class Data {

        public String title;
        public String content;
    }
}
