package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.http.RequestParams;

/**
 * 所有返回的基类: {status, statusText, data}。status 为 0 表示成功。
 */
public class NewBaseResponseBean {

    public int status;

    public String statusText;

    /**
     * 由 HttpExecutor 填写, 不来自 JSON
     */
    public transient RequestParams requestParams;
}
