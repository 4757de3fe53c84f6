package com.rennevan.visit.eventbus;

/**
 * 评价完成, 关闭聊天界面
 */
public class FinishEvent {
}
