package com.rennevan.visit.eventbus;

/**
 * 认证资料已提交
 */
public class VerifyEvent {
}
