/*
 * Edits one text value passed in the "content" extra. It returns the value by posting ContentEvent
 * tagged with the "type" extra, then closes. When the trimmed text is empty, confirm shows a toast
 * and the screen stays open.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.ContentEvent;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 类描述： 病例其它信息编辑 (工作圈 gsz / 联系电话 lxdh), 以 ContentEvent 送回
 */
public class ContentEditActivity extends BaseActivity {

	EditText mInputeEditText;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_content_edit, "编辑");
		mInputeEditText = (EditText) findViewById(R.id.content_et);
		// type is passed through unchanged so the receiver can match the value to its field.
		type = getIntent().getStringExtra("type");
		mInputeEditText.setText(getIntent().getStringExtra("content"));

		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mInputeEditText.getText().toString().trim())) {
					ToastFactory.showToast(getApplicationContext(), "内容不能为空");
				} else {
					ContentEvent event = new ContentEvent();
					event.type = type;
					// Trimmed again here, so the posted content has no leading or trailing spaces.
					event.content = mInputeEditText.getText().toString().trim();
					EventBus.getDefault().post(event);
					finish();
				}
			}
		});
	}
}
