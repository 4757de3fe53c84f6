/*
 * Placeholder screen that only sets the shared blank layout with its personal info title.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 个人信息(患者)
 */
public class PatInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_me_blank, "个人信息");
	}
}
