package com.rennevan.visit.eventbus;

/**
 * 团队已变更
 */
public class ChangeTeamEvent {
}
