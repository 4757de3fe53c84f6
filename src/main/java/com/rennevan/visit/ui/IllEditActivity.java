/*
 * Edits a list of symptom strings passed in the "list" extra. The adapter shows the list directly,
 * so adding from the text box or tapping a row to remove it changes the list and refreshes the
 * rows. Confirm goes through onConfirm, which subclasses may override; the version here posts the
 * whole list in IllListEvent and closes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.IllListEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 类描述： 填写病症: 添加、点击删除, 确定后以 IllListEvent 送回整个列表
 */
public class IllEditActivity extends BaseActivity {

	EditText mIllEditText;
	/**
	 * Shared with mAdapter; subclasses read it in their own onConfirm.
	 */
	ArrayList<String> list;
	ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ill_edit, "填写病症");
		// 复制一份, 不改动调用方的列表
		list = new ArrayList<String>(getIntent().getStringArrayListExtra("list"));
		mIllEditText = (EditText) findViewById(R.id.ill_et);
		ListView listView = (ListView) findViewById(R.id.ill_listview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap removes the row at once, with no prompt.
				list.remove(position);
				mAdapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ill = mIllEditText.getText().toString().trim();
				// Blank and duplicate entries are skipped, so adding "fever" twice leaves one
				// entry; contains uses equals, so "Fever" would still be added. The box is cleared
				// either way.
				if (!TextUtils.isEmpty(ill) && !list.contains(ill)) {
					list.add(ill);
					mAdapter.notifyDataSetChanged();
				}
				mIllEditText.setText("");
			}
		});
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onConfirm();
			}
		});
	}

	/**
	 * This is the override point; the base version posts straight away.
	 */
	protected void onConfirm() {
		IllListEvent event = new IllListEvent();
		// The posted list is this screen's copy, not the caller's list.
		event.list = list;
		EventBus.getDefault().post(event);
		finish();
	}
}
