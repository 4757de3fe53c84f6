package com.rennevan.visit.eventbus;

/**
 * 患者变更后刷新患者列表
 */
public class AddPatientEvent {
}
