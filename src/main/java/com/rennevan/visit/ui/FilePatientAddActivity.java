/*
 * Shows the patient-side patient photo layout under the title bar, with no logic of its own.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 类描述： 病人照片与描述 (病人)
 */
public class FilePatientAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_file_patient_add, "病人照片");
	}
}
