/*
 * Inflates its own photo layout and title only; there is no picking, capture or upload logic here.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 类描述： 舌苔照片
 */
public class ShePhotoAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_she_photo_add, "舌苔照片");
	}
}
