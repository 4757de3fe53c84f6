/*
 * Shows a blank layout under the title 我的患者 and has no logic of its own.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 我的患者
 */
public class CurrentServiceListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_me_blank, "我的患者");
	}
}
