/*
 * Collects the fields entered when adding a patient: text fields, single-choice selections and
 * address selections. The disease list has no initializer and so starts null.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 添加患者提交内容 (Base64 JSON)
 */
public class AddPatientModel {

    public String borntime;
    public String name;
    public String phone;
    public String sex;
    public List<String> disease;
    public String borntype;
    public String idnumber;
    public SingleSelectItem guoji;
    public SingleSelectItem minzu;
    public SingleSelectItem hunyin;
    public SingleSelectItem zhiye;
    public AddressSelectItem jiguan;
    public AddressSelectItem csd;
    public AddressSelectItem gzdw;
}
