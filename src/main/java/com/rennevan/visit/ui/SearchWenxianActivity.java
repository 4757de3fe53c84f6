/*
 * Keyword search screen. The search button URL-encodes the trimmed text and requests
 * WENXIAN_SEARCH_URL. A matching response replaces both mData and mTitles and refreshes the
 * adapter. Tapping a row opens the detail screen with that item's uuid passed as wxuuid.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.WenxianSearchListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 科技文献: 搜索, 点击进入 WenxianDetailActivity
 */
public class SearchWenxianActivity extends BaseActivity {

	private EditText et_search;
	/**
	 * mData and mTitles stay index-aligned, so the clicked row position picks the bean whose uuid
	 * is passed on.
	 */
	private List<WenxianSearchListResponseBean.WenxianSearchListInternalResponseBean> mData = new ArrayList<WenxianSearchListResponseBean.WenxianSearchListInternalResponseBean>();
	private List<String> mTitles = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search_wenxian, "科技文献");
		et_search = (EditText) findViewById(R.id.et_search);
		ListView listView = (ListView) findViewById(R.id.wenxian_listview);
		// The adapter wraps mTitles directly, so clearing and refilling that list and then calling
		// notifyDataSetChanged updates the rows without re-adding them.
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mTitles);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchWenxianActivity.this, WenxianDetailActivity.class);
				intent.putExtra("wxuuid", mData.get(position).uuid);
				startActivity(intent);
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// UTF-8 URL encoding turns spaces and Chinese characters into escapes, so a
					// space becomes +; an empty box still sends an empty keyword.
					String keyword = URLEncoder.encode(et_search.getText().toString().trim(), "UTF-8");
					mHttpExecutor.executeGetRequest(APIProtocol.WENXIAN_SEARCH_URL + "?keyword=" + keyword,
							WenxianSearchListResponseBean.class, SearchWenxianActivity.this, null);
				} catch (UnsupportedEncodingException e) {
				}
			}
		});
	}

	public void onEventMainThread(WenxianSearchListResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			mData.clear();
			// Each accepted response replaces the previous results rather than appending to them.
			mData.addAll(event.data);
			mTitles.clear();
			for (WenxianSearchListResponseBean.WenxianSearchListInternalResponseBean w : event.data) {
				mTitles.add(w.title);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
}
