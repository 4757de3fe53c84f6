/*
 * A dialog with two text options from dlg_sex_select. The positive setter puts its text and click
 * handler on the male view, and the negative setter on the female view. Nothing here dismisses the
 * dialog on a click, so closing it is left to the listeners or to a touch outside.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;

/**
 * 性别选择: 男 (positive) / 女 (negative)
 */
public class SexSelectDialog extends Dialog {

    private TextView mMaleView;
    private TextView mFemaleView;

    /** sex 为调用方的当前项, 对话框不区分 */
    public SexSelectDialog(Context context, int sex) {
        super(context, R.style.CustomListAlertDialog);
        setContentView(R.layout.dlg_sex_select);
        setCanceledOnTouchOutside(true);
        mMaleView = (TextView) findViewById(R.id.tv_male);
        mFemaleView = (TextView) findViewById(R.id.tv_female);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        mMaleView.setText(text);
        mMaleView.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mFemaleView.setText(text);
        mFemaleView.setOnClickListener(listener);
    }
}
