/*
 * Two-button message dialog over the dlg_custom layout, with an optional title. The constructor
 * inflates the layout and finds all four views, so the setters work any time after construction.
 * show and dismiss shield callers from failures: show skips a finishing Activity and swallows
 * errors for other contexts, and dismiss swallows any exception.
 */
package com.rennevan.visit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;

public class CustomDialog extends Dialog
{
    // 对话框标题
    private TextView mTitleView;

    // 对话框信息框
    private TextView mMsgView;

    // 左按钮
    private TextView mLeftButton;

    // 右按钮
    private TextView mRightButton;

    public CustomDialog(Context context)
    {
        this(context, R.style.CustomListAlertDialog);
    }

    public CustomDialog(Context context, int theme)
    {
        super(context, theme);
        setContentView(R.layout.dlg_custom);
        // Tapping outside dismisses the dialog; the button listeners do not, so a listener that
        // should close it must call dismiss itself.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews()
    {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mMsgView = (TextView) findViewById(R.id.tv_msg);
        mLeftButton = (TextView) findViewById(R.id.tv_cancel);
        mRightButton = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    public void setTitle(int resId)
    {
        // Both title setters force the title view visible; the message setters leave visibility
        // alone.
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(resId);
    }

    public void setTitle(String message)
    {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(message);
    }

    public void setMessage(int resId)
    {
        mMsgView.setText(resId);
    }

    public void setMessage(String message)
    {
        mMsgView.setText(message);
    }

    /**
     * Positive-button setters write to the view with id tv_cancel, and negative-button setters
     * write to tv_ok.
     */
    public void setPositiveButton(int resId, View.OnClickListener listener)
    {
        mLeftButton.setText(resId);
        mLeftButton.setOnClickListener(listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener)
    {
        mLeftButton.setText(text);
        mLeftButton.setOnClickListener(listener);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener)
    {
        mRightButton.setText(resId);
        mRightButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener)
    {
        mRightButton.setText(text);
        mRightButton.setOnClickListener(listener);
    }

    @Override
    public void show()
    {
        // With an Activity context the dialog is shown only while that Activity is not finishing,
        // and no exception is caught on this path.
        if(getContext() instanceof Activity)
        {
            Activity activity = (Activity)getContext();
            if(!activity.isFinishing())
            {
                super.show();
            }
        }
        else
        {
            try
            {
                super.show();
            }
            catch (Exception ex)
            {
            }
        }
    }

    @Override
    public void dismiss()
    {
        try
        {
            super.dismiss();
        }
        catch (Exception ex)
        {
        }
    }
}
