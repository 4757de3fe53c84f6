/*
 * Carries the uids of the members added to a group chat.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 群聊成员 uid
 */
public class MqttUidsAddModel {

    public List<String> uids;
}
