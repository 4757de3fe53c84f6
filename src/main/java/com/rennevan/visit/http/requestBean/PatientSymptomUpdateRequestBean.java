package com.rennevan.visit.http.requestBean;

/**
 * 修改病人病症标签, symptoms 为 {"disease":[...]} 的 json 经 base64 编码
 */
public class PatientSymptomUpdateRequestBean {

    public String patuid;
    public String bdocuid;
    public String symptoms;
}
