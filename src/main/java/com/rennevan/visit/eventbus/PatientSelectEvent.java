/*
 * Delivers the disease names picked for filtering the patient list.
 */
package com.rennevan.visit.eventbus;

import java.util.List;

/**
 * 筛选疾病选择完成
 */
public class PatientSelectEvent {

    public List<String> list;
}
