/*
 * Title-only placeholder on the shared blank layout; no list is loaded or shown here.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 个人亮点
 */
public class ShakePointListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_me_blank, "个人亮点");
	}
}
