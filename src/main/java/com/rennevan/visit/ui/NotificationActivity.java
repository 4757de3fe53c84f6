/*
 * Shows the blank layout titled for notifications and records whether the from_push extra was set,
 * defaulting to false when the extra is absent.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 通知: 推送通知点击后打开 (action com.rennevan.visit.ui.NotificationActivity)
 */
public class NotificationActivity extends BaseActivity {

	boolean fromPush; // 是否由推送打开

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_me_blank, "通知");
		fromPush = getIntent().getBooleanExtra("from_push", false);
	}
}
