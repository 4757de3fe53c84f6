package com.rennevan.visit.http.responseBean;

/**
 * 添加患者
 */
public class AddPatientSubmitResponseBean extends NewBaseResponseBean {
}
