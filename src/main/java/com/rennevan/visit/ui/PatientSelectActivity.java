/*
 * Lets the user tick patients from the current doctor's patient list and hands the ticked ones
 * back over EventBus. onCreate sets up an empty multiple-choice list and requests the doctor's
 * patients. The response handler fills mList and the adapter side by side, optionally filtered by
 * the uid list. The confirm button maps checked positions back into mList and posts a
 * PatientVisittSelectEvent.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.PatientVisittSelectEvent;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 类描述： 选择病人界面。 "from" 原样带回; 有 "list" 时只列出这些 uid
 */
public class PatientSelectActivity extends BaseActivity {

	ListView mListView;
	String from;
	ArrayList<String> uidList;
	/**
	 * Kept index-aligned with mAdapter: position i in the list view is mList.get(i), and the
	 * confirm handler relies on this.
	 */
	List<PatientListInternalResponseBean> mList = new ArrayList<PatientListInternalResponseBean>();
	ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_patient_select, "选择病人");
		from = getIntent().getStringExtra("from");
		uidList = getIntent().getStringArrayListExtra("list");
		mListView = (ListView) findViewById(R.id.patient_select_listview);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
		mListView.setAdapter(mAdapter);

		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PatientVisittSelectEvent event = new PatientVisittSelectEvent();
				event.from = from;
				event.selectList = new ArrayList<PatientListInternalResponseBean>();
				SparseBooleanArray checked = mListView.getCheckedItemPositions();
				for (int i = 0; i < mList.size(); i++) {
					if (checked.get(i)) {
						event.selectList.add(mList.get(i));
					}
				}
				// An empty selection keeps the screen open with a prompt instead of posting an
				// empty event.
				if (event.selectList.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(), "请选择病人");
					return;
				}
				EventBus.getDefault().post(event);
				finish();
			}
		});
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_URL + "?docuid=" + VisitApp.getUserInfo().getUid(),
				PatientListResponseBean.class, this, null);
	}

	public void onEventMainThread(PatientListResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			mList.clear();
			mAdapter.clear();
			for (PatientListInternalResponseBean p : event.data) {
				// A null list extra means no filter; otherwise only patients whose uid appears in
				// it are kept. For example, list [a, c] with patients a, b, c shows a and c.
				if (uidList == null || uidList.contains(p.uid)) {
					mList.add(p);
					mAdapter.add(p.name);
				}
			}
		}
	}

}
