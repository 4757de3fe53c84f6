/*
 * Uses one shared Gson instance for two jobs: parsing push payloads into PushDataBean, and turning
 * any object into JSON, then UTF-8 bytes, then Base64 text.
 */
package com.rennevan.visit.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.rennevan.visit.bean.PushDataBean;

import java.io.UnsupportedEncodingException;

/**
 * JSON 工具
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static PushDataBean getPushDataBean(String json) {
        return gson.fromJson(json, PushDataBean.class);
    }

    /** 对象转为 JSON 再做 Base64 (DEFAULT, 每 76 字符换行) */
    public static String toJsonAndBase64(Object obj) {
        try {
            return Base64.encodeToString(gson.toJson(obj).getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so in practice this
            // empty-string fallback is not reached.
            return "";
        }
    }
}
