/*
 * Edits one text value. The "title" extra becomes the screen title and "content" prefills the box.
 * Confirm trims the text and refuses an empty result with a toast. Otherwise it posts
 * ChangeEditContentEvent with both title and content and closes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 类描述： 内容修改界面 (如群组名称)
 */
public class ChangeContentActivity extends BaseActivity {

	EditText mInputEditText;
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.layout_change_content, title);

		mInputEditText = (EditText) findViewById(R.id.change_content_et);
		mInputEditText.setText(getIntent().getStringExtra("content"));

		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming makes a box of only spaces count as empty and drops leading and
				// trailing spaces from the result.
				String content = mInputEditText.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					ToastFactory.showToast(getApplicationContext(), "内容不能为空");
				} else {
					ChangeEditContentEvent event = new ChangeEditContentEvent();
					// The title is the only field in the event that names what was edited, so it
					// is sent back with the content.
					event.title = title;
					event.content = content;
					EventBus.getDefault().post(event);
					finish();
				}
			}
		});
	}

}
