package com.rennevan.visit.http;

/**
 * 一次请求的参数, 随返回和 RequestStatusEvent 一起发出
 */
public class RequestParams {

    public Class<?> posterClass;

    public String url;

    public Object requestBean;

    public ConfigOption configOption;

    /** 失败时是否提示, 未给选项时提示 */
    public boolean showErrorTip() {
        return configOption == null || configOption.showErrorTip;
    }
}
