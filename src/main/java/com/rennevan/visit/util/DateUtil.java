/*
 * Formats epoch milliseconds as a date in the default time zone, creating a new formatter on each
 * call.
 */
package com.rennevan.visit.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /** 毫秒转为 yyyy-MM-dd */
    public static String getDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
}
