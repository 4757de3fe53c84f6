/*
 * Shows the case photo layout under the title bar with no logic of its own.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 类描述： 病例照片
 */
public class BlphotoAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bl_photo_add, "病例照片");
	}
}
