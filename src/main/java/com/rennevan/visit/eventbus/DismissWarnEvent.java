package com.rennevan.visit.eventbus;

/**
 * 隐藏团队申请提示
 */
public class DismissWarnEvent {
}
