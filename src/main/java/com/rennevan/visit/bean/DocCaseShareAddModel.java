/*
 * Carries the uids of the doctors a case is shared with.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 共享病例的医生
 */
public class DocCaseShareAddModel {

    public List<String> docuids;
}
