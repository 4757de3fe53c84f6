package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.jiudu.jdmsdoc.R;

/**
 * 选择图片来源: 相册 (tv_ablum) / 拍照 (tv_camera) / 取消 (tv_cancel). 创建即显示
 */
public class CameraDialog extends Dialog {

    private String mTag;

    public CameraDialog(Context context) {
        super(context, R.style.CustomListAlertDialog);
        setContentView(R.layout.dlg_camera);
        setCanceledOnTouchOutside(true);
        show();
    }

    /** 三个按钮都交给 listener, 由调用方按 id 区分; tag 由 getTag() 取回 */
    public void setPositiveButton(String tag, View.OnClickListener listener) {
        mTag = tag;
        findViewById(R.id.tv_ablum).setOnClickListener(listener);
        findViewById(R.id.tv_camera).setOnClickListener(listener);
        findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }

    public String getTag() {
        return mTag;
    }
}
