/*
 * Edits one free-text field: the screen opens filled with the "content" extra, and the "确定" button
 * posts an EditContentEvent with the trimmed text and the "id" extra, then finishes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.EditContentEvent;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 
 * 类描述： 头痛问诊其他修改界面
 */
public class ToutongOtherEditActivity extends BaseActivity{
	
	EditText mInputeEditText;
	String content;
	int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_toutong_other_edit, "其它");
		
		mInputeEditText = (EditText) findViewById(R.id.topic_add_et);
		content = getIntent().getStringExtra("content");
		// The id defaults to -1 when the extra is absent and is sent back unchanged in the event.
		id = getIntent().getIntExtra("id", -1);
		mInputeEditText.setText(content);
		
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Whitespace-only text counts as empty and only shows a toast.
				if(TextUtils.isEmpty(mInputeEditText.getText().toString().trim())){
					ToastFactory.showToast(getApplicationContext(), "内容不能为空");
				}else{
					EditContentEvent event = new EditContentEvent();
					event.content = mInputeEditText.getText().toString().trim();
					event.id = id;
					EventBus.getDefault().post(event);
					finish();
				}
			}
		});
	}

}
