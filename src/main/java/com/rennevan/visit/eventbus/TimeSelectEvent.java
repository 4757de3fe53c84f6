/*
 * Carries the start and end date strings of a chosen date range.
 */
package com.rennevan.visit.eventbus;

/**
 * 就诊日期区间选择完成 (yyyy-MM-dd)
 */
public class TimeSelectEvent {

    public String stime;
    public String etime;
}
