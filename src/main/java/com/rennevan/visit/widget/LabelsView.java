/*
 * Lays out text labels left to right and wraps to a new row when the next label would pass the
 * right padding, with a 6dp gap between labels and between rows. setContentCanClick rebuilds the
 * children as styled TextViews. onMeasure and onLayout run the same row-breaking walk, so the
 * measured height matches where the labels are actually placed.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签流式排布, 一行放不下自动换行
 */
public class LabelsView extends ViewGroup {

    /**
     * The spacing in pixels, used both between labels in a row and between rows.
     */
    private int mGap;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setContent(List<String> list) {
        setContentCanClick(list, null);
    }

    /** 每个标签的 tag 为其文字 */
    public void setContentCanClick(List<String> list, View.OnClickListener listener) {
        // The old labels are dropped on every call; a null list throws when the loop starts.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (String s : list) {
            TextView tv = new TextView(getContext());
            tv.setText(s);
            tv.setTag(s);
            tv.setTextSize(14);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#eeeeee"));
            bg.setCornerRadius(4 * density);
            tv.setBackgroundDrawable(bg);
            if (listener != null) {
                tv.setOnClickListener(listener);
            }
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width is capped at the inner width so that no label is wider than a row; the
            // height is left free.
            child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A label wraps only when its row already holds one, so a label as wide as the row
            // still gets a row of its own. For example, with inner width 300 and a 6 gap, labels
            // of 120 and 200: the second would start at x=126, 126+200=326 > 300, so it wraps.
            if (x + child.getMeasuredWidth() > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + mGap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + mGap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // With no labels the height is just the vertical padding; the gap after a row's last label
        // is never counted.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The same break rule as in onMeasure, here checked against the width the view was
            // laid out at.
            if (x + child.getMeasuredWidth() > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + mGap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mGap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
