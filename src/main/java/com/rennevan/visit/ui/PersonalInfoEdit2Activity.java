package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;

import de.greenrobot.event.EventBus;

/**
 * 编辑文字: 标题和内容来自 "title"、"content", 保存时以 ChangeEditContentEvent 送回
 */
public class PersonalInfoEdit2Activity extends BaseActivity {

	EditText mInputEditText;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.layout_personal_info_edit2, title);
		mInputEditText = (EditText) findViewById(R.id.info_edit_et);
		mInputEditText.setText(getIntent().getStringExtra("content"));

		title_right_tv.setText("保存");
		title_right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeEditContentEvent event = new ChangeEditContentEvent();
				event.title = title;
				event.content = mInputEditText.getText().toString().trim();
				EventBus.getDefault().post(event);
				finish();
			}
		});
	}
}
