package com.rennevan.visit.eventbus;

/**
 * 添加/删除病例后刷新病例列表
 */
public class AddCaseEvent {
}
