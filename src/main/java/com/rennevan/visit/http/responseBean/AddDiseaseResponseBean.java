package com.rennevan.visit.http.responseBean;

/**
 * 添加疾病
 */

public class AddDiseaseResponseBean extends NewBaseResponseBean {
}
