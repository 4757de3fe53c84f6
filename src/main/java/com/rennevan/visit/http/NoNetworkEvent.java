package com.rennevan.visit.http;

/**
 * 没有网络
 */
public class NoNetworkEvent {

    public RequestParams requestParams;
}
