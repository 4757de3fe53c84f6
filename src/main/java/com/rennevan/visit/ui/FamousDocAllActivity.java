/*
 * Shows a blank layout under the title 全部名医 and has no logic of its own.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 全部名医
 */
public class FamousDocAllActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_visits_blank, "全部名医");
	}
}
