/*
 * Pairs a disease key with its display name for selection lists.
 */
package com.rennevan.visit.bean;

/**
 * 疾病选择
 */
public class DiseaseSelectModel {

    public String disKey;
    public String disName;
}
