package com.rennevan.visit.eventbus;

/**
 * 刷新随访列表
 */
public class DocVisitRefreshEvent {
}
