/*
 * Reuses the shared blank layout with its title; no camera or scanning logic runs here.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 扫一扫(本机无摄像头扫描, 只显示标题)
 */
public class MipcaActivityCapture extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_me_blank, "扫一扫");
	}
}
