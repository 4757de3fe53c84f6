/*
 * Settings screen: the layout is inflated with its title, and only the about row gets a click
 * handler, which starts AboutUsActivity from the base activity's mContext.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.jiudu.jdmsdoc.R;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_set, "设置");
		findViewById(R.id.layout_about).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, AboutUsActivity.class));
			}
		});
	}
}
