package com.rennevan.visit.http;

/**
 * 请求状态: 0 开始, 1 成功结束, 2 失败结束
 */
public class RequestStatusEvent {

    public static final int START = 0;
    public static final int FINISH = 1;
    public static final int FAIL = 2;

    public RequestParams requestParams;

    public int requestStatus;

    /** 失败时的提示 */
    public String statusText;
}
