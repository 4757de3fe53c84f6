package com.rennevan.visit.eventbus;

/**
 * 头像已更换
 */
public class ChangeAvatarEvent {
}
