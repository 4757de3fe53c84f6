/*
 * Returns the chosen patients plus a from tag, so receivers can tell which screen started the
 * selection.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;

import java.util.List;

/**
 * 患者选择完成 (from: 发起选择的界面)
 */
public class PatientVisittSelectEvent {

    public String from;
    public List<PatientListInternalResponseBean> selectList;
}
