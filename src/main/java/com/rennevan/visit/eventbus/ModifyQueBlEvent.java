package com.rennevan.visit.eventbus;

/**
 * 病例内容已修改, 刷新病例总览
 */
public class ModifyQueBlEvent {
}
