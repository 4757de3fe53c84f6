/*
 * Lists effect categories. onCreate requests them, and the reply fills mData and the shown names
 * in the same order. Tapping a row opens ZylbActivity with that category's uuid.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.GxflListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药指导: 功效分类, 点击进入 ZylbActivity
 */
public class GxflActivity extends BaseActivity {

	/**
	 * Indexed by row position in the click handler, and kept in step with mNames.
	 */
	private List<GxflListResponseBean.GxflListInternalResponseBean> mData = new ArrayList<GxflListResponseBean.GxflListInternalResponseBean>();
	private List<String> mNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gxfl, "功效分类");
		ListView listView = (ListView) findViewById(R.id.gxfl_listview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GxflActivity.this, ZylbActivity.class);
				// position matches mData because the reply handler rebuilds both lists together.
				intent.putExtra("uuid", mData.get(position).uuid);
				startActivity(intent);
			}
		});
		// Issued after the adapter is set up, so the reply has an adapter to notify.
		mHttpExecutor.executeGetRequest(APIProtocol.EFFECT_KIND_URL,
				GxflListResponseBean.class, this, null);
	}

	public void onEventMainThread(GxflListResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			// Clear then add, so a second reply replaces the list rather than appending to it.
			mData.clear();
			mData.addAll(event.data);
			mNames.clear();
			for (GxflListResponseBean.GxflListInternalResponseBean g : event.data) {
				mNames.add(g.name);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
}
