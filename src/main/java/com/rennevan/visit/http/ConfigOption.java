package com.rennevan.visit.http;

/**
 * 请求选项
 */
public class ConfigOption {

    /** 失败时是否提示 statusText */
    public boolean showErrorTip = true;

    public Object msg;

    public int id;
}
