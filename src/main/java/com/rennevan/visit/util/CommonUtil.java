/*
 * Reads the app's own versionName from the package manager, returning an empty string if the
 * lookup throws.
 */
package com.rennevan.visit.util;

import android.content.Context;

/**
 * 通用工具
 */
public class CommonUtil {

    /** 应用版本名 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
