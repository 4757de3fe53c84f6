/*
 * Carries the display names of the members added to a group chat.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 群聊成员名字
 */
public class MqttUnamesAddModel {

    public List<String> unames;
}
