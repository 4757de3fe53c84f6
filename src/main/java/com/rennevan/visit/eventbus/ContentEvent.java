package com.rennevan.visit.eventbus;

/**
 * 编辑内容完成 (type: gsz / lxdh)
 */
public class ContentEvent {

    public String type;
    public String content;
}
