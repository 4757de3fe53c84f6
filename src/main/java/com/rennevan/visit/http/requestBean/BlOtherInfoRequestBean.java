package com.rennevan.visit.http.requestBean;

/**
 * 病例其它信息
 */
public class BlOtherInfoRequestBean {

    public String jlrq;
    public String kkcd;
    public String gsz;
    public String lxdh;
    public int mdetailid;
}
