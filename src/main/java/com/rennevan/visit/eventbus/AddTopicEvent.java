package com.rennevan.visit.eventbus;

/**
 * 发表话题后刷新话题列表
 */
public class AddTopicEvent {
}
