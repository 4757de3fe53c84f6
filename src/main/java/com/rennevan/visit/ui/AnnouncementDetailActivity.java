/*
 * Shows the text from the "annoucement" intent extra, unchanged, in one text view on a screen
 * titled 公告.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;

public class AnnouncementDetailActivity extends BaseActivity{

	TextView tv1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_announcement, "公告");
		String annoucement = getIntent().getStringExtra("annoucement");
		tv1 = (TextView) findViewById(R.id.tv_name);
		tv1.setText(annoucement);
	}
}
