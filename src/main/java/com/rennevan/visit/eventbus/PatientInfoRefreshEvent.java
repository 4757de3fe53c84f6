package com.rennevan.visit.eventbus;

/**
 * 刷新患者明细
 */
public class PatientInfoRefreshEvent {
}
