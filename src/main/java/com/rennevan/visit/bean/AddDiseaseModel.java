/*
 * Holds disease entries in a list that starts empty instead of null.
 */
package com.rennevan.visit.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例症状 (Base64 JSON)
 */
public class AddDiseaseModel {

    public List<String> disease = new ArrayList<String>();
}
