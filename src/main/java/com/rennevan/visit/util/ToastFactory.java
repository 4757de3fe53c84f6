/*
 * Keeps one static Toast so that each new message cancels the one before it instead of queueing
 * behind it.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示, 新的提示替换上一个
 */
public class ToastFactory {

    private static Toast mToast;

    public static void showToast(Context context, String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context keeps the static field from holding on to the caller's activity.
        mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
