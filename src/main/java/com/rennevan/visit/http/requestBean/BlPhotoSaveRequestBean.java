package com.rennevan.visit.http.requestBean;

/**
 * 病例照片保存
 */
public class BlPhotoSaveRequestBean {

    public String erealpaths;
    public int mdetailid;
}
