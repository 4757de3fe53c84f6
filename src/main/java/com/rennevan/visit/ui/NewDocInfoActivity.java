/*
 * Inflates the doctor info layout, titled with the docname intent extra; no data is loaded here.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 类描述： 医生信息界面
 */
public class NewDocInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_doc_info, getIntent().getStringExtra("docname"));
	}

}
