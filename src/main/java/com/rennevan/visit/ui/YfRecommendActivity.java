/*
 * Placeholder on the shared blank layout that only sets its title; no content loads.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 秘方汇集
 */
public class YfRecommendActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_me_blank, "秘方汇集");
	}
}
