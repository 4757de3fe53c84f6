/*
 * Delivers the diseases chosen as a doctor's specialties as a list of disease items.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;

import java.util.List;

/**
 * 医生擅长疾病选择完成
 */
public class DocSelectDiseaseEvent {

    public List<DiseaseListResponseBean.DiseaseItemResponseBean> data;
}
