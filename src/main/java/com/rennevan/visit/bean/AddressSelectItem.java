/*
 * Holds a chosen address: free text, three id/name pairs (pid, cid and cyid) and youbian.
 */
package com.rennevan.visit.bean;

/**
 * 地址选择结果
 */
public class AddressSelectItem {

    public String address;
    public int cid;
    public String cname;
    public int cyid;
    public String cyname;
    public int pid;
    public String pname;
    public String youbian;
}
