/*
 * Shows a paged list of follow-up visits, filtered by one of three status tabs, with an add button
 * and a tap-through to a detail screen. Every load goes through postRequest, which builds a GET
 * URL from the shared offset mStart and the selected currentMode. The response arrives on the main
 * thread through EventBus and is appended to mData, which the adapter renders. Tab clicks,
 * pull-down and a DocVisitRefreshEvent reset mStart to 0 so the next response replaces the list,
 * while pull-up keeps mStart so the response is appended. Responses only reach the fragment while
 * it is registered, from onCreate to onDestroy.
 */
package com.rennevan.visit.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.DocVisitListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DocVisitRefreshEvent;
import com.rennevan.visit.http.responseBean.DocVisitListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.DocVisitAddActivity;
import com.rennevan.visit.ui.DocVisitDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访患者
 */

@SuppressLint("CutPasteId")
public class DocVisitFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 随访状态筛选，作为 status 参数提交
	 */
	private static final int MODE_JXZ = 0;
	private static final int MODE_YWC = 1;
	private static final int MODE_WWC = 2;
	
	/**
	 * Starts on MODE_WWC, so the first request sends status=2.
	 */
	private int currentMode=MODE_WWC; 
	
	private TextView tv_title;
	private TextView right_tv;

	private TextView tv_wwc;
	private TextView tv_jxz;
	private TextView tv_ywc;
	
	private View layout_wwc;
	private View layout_jxz;
	private View layout_ywc;

	private ListView doctor_listview;

	private List<DocVisitListResponseBean.DocVisitListInternalResponseBean> mData;
	private DocVisitListAdapter mAdapter;

	/**
	 * Offset of the next page to request: reset to 0 for a fresh list, and advanced by PAGE_SIZE
	 * only after a successful response.
	 */
	private int mStart;

	private static final int PAGE_SIZE = 10;

	public DocVisitFragment() {
		mData = new ArrayList<DocVisitListResponseBean.DocVisitListInternalResponseBean>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_doc_visit);
		// Registration comes before the first request so that the response cannot arrive before
		// this fragment is subscribed.
		EventBus.getDefault().register(this);
		initView();

		// 初始化数据
		postRequest();
	}
	
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("随访");

		right_tv = (TextView)findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("添加");
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),DocVisitAddActivity.class); 
				startActivity(intent);
			}
		});		
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		doctor_listview = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		mAdapter = new DocVisitListAdapter(getActivity(), mData);

		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// One row sits above the data, so list position 1 is mData.get(0).
				DocVisitListResponseBean.DocVisitListInternalResponseBean doc = mData
						.get(position - 1);
				int fdid = doc.fdid;

				Intent intent = new Intent(getActivity(),
						DocVisitDetailActivity.class);
				intent.putExtra("fdid", fdid);
				startActivity(intent);
			}
		});

		tv_wwc=(TextView)findViewById(R.id.tv_wwc);
		tv_jxz=(TextView)findViewById(R.id.tv_jxz);
		tv_ywc=(TextView)findViewById(R.id.tv_ywc);

		layout_wwc=findViewById(R.id.layout_wwc);
		layout_wwc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv_wwc.setTextColor(getActivity().getResources().getColor(R.color.orange));
				tv_jxz.setTextColor(getActivity().getResources().getColor(R.color.text_title_sub));
				tv_ywc.setTextColor(getActivity().getResources().getColor(R.color.text_title_sub));
				// Each tab sets its mode and zeroes mStart before requesting, so the response
				// clears the previous tab's rows instead of appending to them.
				currentMode=MODE_WWC;
				mStart=0;
				postRequest();
			}
		});
		layout_jxz=findViewById(R.id.layout_jxz);
		layout_jxz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv_wwc.setTextColor(getActivity().getResources().getColor(R.color.text_title_sub));
				tv_jxz.setTextColor(getActivity().getResources().getColor(R.color.orange));
				tv_ywc.setTextColor(getActivity().getResources().getColor(R.color.text_title_sub));
				currentMode=MODE_JXZ;
				mStart=0;
				postRequest();
			}
		});		
		layout_ywc=findViewById(R.id.layout_ywc);
		layout_ywc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				tv_wwc.setTextColor(getActivity().getResources().getColor(R.color.text_title_sub));
				tv_jxz.setTextColor(getActivity().getResources().getColor(R.color.text_title_sub));
				tv_ywc.setTextColor(getActivity().getResources().getColor(R.color.orange));
				currentMode=MODE_YWC;
				mStart=0;
				postRequest();
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		
	}

	private void postRequest() {
		// Example: for the second page of the default tab the URL ends with
		// ?start=10&size=10&status=2.
		String url= APIProtocol.DOC_FM_STATUS_LIST_URL+"?start="+mStart+"&size="+PAGE_SIZE+"&status="+currentMode; 
		VisitApp.getInstance().httpExecutor
				.executeGetRequest(url, DocVisitListResponseBean.class, this,
						null);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(DocVisitListResponseBean event) {
		// The posterClass check ignores list responses that other classes requested.
		if (event != null
				&& event.requestParams.posterClass == this.getClass()) {
			if (event.status == 0) {
				// A zero offset marks the first page, so earlier rows are discarded; any other
				// offset appends.
				if (mStart == 0) {
					mData.clear();
				}
				mData.addAll(event.data);
				mAdapter.notifyDataSetChanged();
				// The offset only moves on status 0, so after a failed load the next pull-up asks
				// for the same page again. Example sequence: 0, then 10, then 20.
				mStart += PAGE_SIZE;
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(DocVisitRefreshEvent event) {
		// Reloads the first page of the current tab.
		mStart = 0;
		postRequest();
	}

	@Override
	public void onDestroy() {
		// Unregistering stops main-thread events from reaching the fragment after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull-down reloads from offset 0; pull-up keeps the offset and so fetches the next
			// page.
			mStart = 0;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}
	}
}
