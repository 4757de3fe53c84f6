package com.rennevan.visit.http.responseBean;

/**
 * 患者病症信息
 */
public class NotiRegistrationSymptomInfoResponseBean extends NewBaseResponseBean {

    /**
     * data
     */
    public NotiRegistrationSymptomInternResponseBean data;

    public class NotiRegistrationSymptomInternResponseBean {

    }
}
