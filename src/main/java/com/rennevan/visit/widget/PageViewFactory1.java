/*
 * Holds only a callback interface that reports a chosen date both as text and as a millisecond
 * time value.
 */
package com.rennevan.visit.widget;

/**
 * 日期选择回调
 */
public class PageViewFactory1 {

    public interface DateSelectedListener {
        void onDateSelected(String content, long timeInMiles);
    }
}
