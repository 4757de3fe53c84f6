package com.rennevan.visit.eventbus;

/**
 * 修改内容完成 (title 原样带回)
 */
public class ChangeEditContentEvent {

    public String title;
    public String content;
}
