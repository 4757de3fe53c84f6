/*
 * Shows the doctor-side patient photo layout under the title bar, with no logic of its own.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 类描述： 病人照片与描述 (医生)
 */
public class FileAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_file_add, "病人照片");
	}
}
