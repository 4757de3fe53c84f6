/*
 * Places children in a fixed number of equal-width columns, filling rows from left to right, with
 * mDefaultGap between columns and between rows. When inflated from XML, the column count comes
 * from android:columnCount, with a floor of 1. onMeasure sizes each child against the cell width
 * and adds up the row heights. onLayout places children at their column offsets using those
 * measured sizes, so each child sits at the left edge of its cell.
 */
package com.rennevan.visit.widget.gridlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按列排布的网格: 列数取 android:columnCount (默认 3), 子项之间留 defaultGap
 */
public class GridLayout extends ViewGroup {

    private int mColumnCount = 3;
    /**
     * The gap in pixels between columns and between rows; it is zero until setDefaultGap is
     * called.
     */
    private int mDefaultGap;

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.columnCount });
        // The floor of 1 keeps the divisions and modulo operations below from dividing by zero.
        mColumnCount = Math.max(1, a.getInt(0, 3));
        a.recycle();
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public void setDefaultGap(int gap) {
        mDefaultGap = gap;
        requestLayout();
    }

    private int cellWidth(int width) {
        // For example, width 320, padding 10 on each side, gap 8 and 3 columns give (320 - 20 -
        // 16) / 3 = 94, with integer division dropping the remainder.
        return (width - getPaddingLeft() - getPaddingRight() - mDefaultGap * (mColumnCount - 1)) / mColumnCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellWidth(width);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // An exact size is used as given. MATCH_PARENT fills the cell exactly, and
            // WRAP_CONTENT may take up to the cell width.
            int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(cell, lp.width == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(ws, hs);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row closes at its last column or at the final child, and a row gap is added only
            // when more children follow.
            if (i % mColumnCount == mColumnCount - 1 || i == count - 1) {
                height += rowHeight + (i < count - 1 ? mDefaultGap : 0);
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellWidth(r - l);
        int y = getPaddingTop();
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int col = i % mColumnCount;
            // Continuing the example, column 1 starts at x = 10 + 1 * (94 + 8) = 112.
            int x = getPaddingLeft() + col * (cell + mDefaultGap);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // Each row advances by the height of its tallest child; a partial last row never
            // advances, because the loop ends first.
            if (col == mColumnCount - 1) {
                y += rowHeight + mDefaultGap;
                rowHeight = 0;
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params pass the check; ViewGroup converts any others through
        // generateLayoutParams(p) when a child is added.
        return p instanceof LayoutParams;
    }

    /**
     * Adds no fields of its own; the layout reads only the width and height.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
