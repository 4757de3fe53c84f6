/*
 * Title-only screen that sets the shared blank layout and does nothing further after creation.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 我的服务
 */
public class MyServiceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_me_blank, "我的服务");
	}
}
