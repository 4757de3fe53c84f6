package com.rennevan.visit.fragments;

import android.os.Bundle;

import com.jiudu.jdmsdoc.R;

/**
 * 图文问诊
 */
public class TwzxFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_twzx);
	}
}
