/*
 * Lets the doctor pick a follow-up template and send it. onCreate binds a plain list to mNames and
 * requests the templates. The list reply refills mData and mNames in the same order, so a tapped
 * position indexes both. A tap sends that template's fmid, and a successful send for this class
 * and URL shows a toast, posts DocVisitRefreshEvent and closes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.DocVisitRefreshEvent;
import com.rennevan.visit.http.requestBean.DocVisitTempSendRequestBean;
import com.rennevan.visit.http.responseBean.DocVisitTempListResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加随访: 选择一个模板发送
 */
public class DocVisitAddActivity extends BaseActivity {

	/**
	 * This list runs parallel to mNames, and index i in each is the same template, which the click
	 * handler relies on.
	 */
	private List<DocVisitTempListResponseBean.DocVisitTempListInternalResponseBean> mData = new ArrayList<DocVisitTempListResponseBean.DocVisitTempListInternalResponseBean>();
	private List<String> mNames = new ArrayList<String>();
	/**
	 * The adapter is backed by mNames itself, so changing that list and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_doc_visit_add, "添加随访");
		ListView listView = (ListView) findViewById(R.id.temp_listview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DocVisitTempSendRequestBean r = new DocVisitTempSendRequestBean();
				// position comes from the adapter rows, which line up with mData because both
				// lists are rebuilt together.
				r.fmid = mData.get(position).fmid;
				mHttpExecutor.executePostRequest(APIProtocol.DOC_FM_TEMP_SEND_URL, r, NewBaseResponseBean.class,
						DocVisitAddActivity.this, null);
			}
		});
		// Issued last, once the adapter exists for the reply handler to notify.
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_FM_TEMP_LIST_URL, DocVisitTempListResponseBean.class, this, null);
	}

	public void onEventMainThread(DocVisitTempListResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			// Clearing first makes a repeated reply replace the lists rather than append to them.
			mData.clear();
			mData.addAll(event.data);
			mNames.clear();
			for (DocVisitTempListResponseBean.DocVisitTempListInternalResponseBean t : event.data) {
				mNames.add(t.title);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		// The URL check separates the send reply from other NewBaseResponseBean replies; status 0
		// is success.
		if (event.requestParams.posterClass == getClass() && event.status == 0
				&& APIProtocol.DOC_FM_TEMP_SEND_URL.equals(event.requestParams.url)) {
			ToastFactory.showToast(getApplicationContext(), "发送成功");
			EventBus.getDefault().post(new DocVisitRefreshEvent());
			finish();
		}
	}
}
