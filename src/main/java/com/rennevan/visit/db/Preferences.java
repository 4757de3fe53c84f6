/*
 * Wraps a private SharedPreferences file named visit_prefs behind a lazily created singleton that
 * stores the push client id.
 */
package com.rennevan.visit.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置 (SharedPreferences)
 */
public class Preferences {

    private static Preferences instance;

    private SharedPreferences sp;

    private Preferences(Context context) {
        // Uses the application context so the singleton holds no activity; later getInstance calls
        // ignore their argument.
        sp = context.getApplicationContext().getSharedPreferences("visit_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    /** 已上传的推送 client id, 没有为 "" */
    public String getCid() {
        return sp.getString("cid", "");
    }

    public void setCid(String cid) {
        // commit writes synchronously and blocks until the value is saved.
        sp.edit().putString("cid", cid).commit();
    }
}
