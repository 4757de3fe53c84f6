/*
 * Shows one patient's case list inside PatientDetailMainActivity, reading the patient uid and
 * bdocuid from that host. onCreate inflates the layout, registers with EventBus, wires the header
 * row and the list, then requests the cases. The response arrives as a BlListResponseBean event
 * that refills mList and the parallel mTexts shown by a plain ArrayAdapter. AddCaseEvent and
 * ModifyQueBlEvent each trigger a fresh request, and unregistering in onDestroy stops further
 * updates.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.AddCaseEvent;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.http.responseBean.BlListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CasePreviewActivity;
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.PatientInfoDetailActivity;
import com.rennevan.visit.util.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例管理: 病人的病例列表, 顶部一行进入病人明细
 */
public class BlglFragment extends BaseFragment {

	private String uid;
	private String bdocuid;
	/**
	 * Kept in step with mTexts, so a clicked row position maps to the same case bean.
	 */
	private List<BlListResponseBean.BlListInternalResponseBean> mList = new ArrayList<BlListResponseBean.BlListInternalResponseBean>();
	private List<String> mTexts = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_blgl);
		EventBus.getDefault().register(this);
		// Casts the host, so this fragment works only inside PatientDetailMainActivity.
		uid = ((PatientDetailMainActivity) getActivity()).getUid();
		bdocuid = ((PatientDetailMainActivity) getActivity()).getBdocuid();

		findViewById(R.id.patient_info_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PatientInfoDetailActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("bdocuid", bdocuid);
				startActivity(intent);
			}
		});
		ListView listView = (ListView) findViewById(R.id.bl_listview);
		// The adapter wraps mTexts directly, so changing that list and calling
		// notifyDataSetChanged refreshes the rows.
		mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mTexts);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), CasePreviewActivity.class);
				// Relies on mList and mTexts having the same order and length.
				intent.putExtra("mdetailid", mList.get(position).mdetailid);
				startActivity(intent);
			}
		});
		// Registration happens above, before this first request, so the response handler is in
		// place when the reply is posted.
		getBlList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, responses and change events no longer reach the fragment.
		EventBus.getDefault().unregister(this);
	}

	private void getBlList() {
		// Passes this as the poster; the handler below accepts only responses whose posterClass is
		// this class.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_LIST_URL
				+ "?patuid=" + uid + "&bdocuid=" + bdocuid, BlListResponseBean.class, this, null);
	}

	public void onEventMainThread(BlListResponseBean event) {
		// Responses from other posters or with a non-zero status are ignored, and the previous
		// list stays on screen.
		if (event.requestParams.posterClass == getClass() && event.status == 0) {
			mList.clear();
			mList.addAll(event.data);
			mTexts.clear();
			for (BlListResponseBean.BlListInternalResponseBean bean : mList) {
				// Each row shows the case label and the formatted creation date. When zhusu is not
				// empty, two spaces and that text are appended; when it is empty, the row shows
				// only the label and date.
				mTexts.add("病例 " + DateUtil.getDate(bean.ctime)
						+ (TextUtils.isEmpty(bean.zhusu) ? "" : "  " + bean.zhusu));
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both change events reload the full list from the server instead of patching it locally.
	 */
	public void onEventMainThread(AddCaseEvent event) {
		getBlList();
	}

	public void onEventMainThread(ModifyQueBlEvent event) {
		getBlList();
	}
}
