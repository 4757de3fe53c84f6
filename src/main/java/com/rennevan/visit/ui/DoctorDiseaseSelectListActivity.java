/*
 * Multi-select list of diseases for the hospital key "hKey" and department key "dKey" from the
 * intent. Each reply replaces mList and refills the adapter with disease names, checking rows
 * whose item has isChecked set. Confirm walks mList by index, collects the items whose row is
 * checked, posts them in DocSelectDiseaseEvent and closes. Row positions and mList indexes match
 * because the reply handler fills both in one loop.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.DocSelectDiseaseEvent;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 擅长疾病多选: 按医院 "hKey"、科室 "dKey" 取疾病列表, 确定后以 DocSelectDiseaseEvent 送回
 */
public class DoctorDiseaseSelectListActivity extends BaseActivity {

	private ListView mListView;
	private ArrayAdapter<String> mAdapter;
	/**
	 * Each reply replaces this list as a whole, and its order defines the row positions.
	 */
	private List<DiseaseListResponseBean.DiseaseItemResponseBean> mList = new ArrayList<DiseaseListResponseBean.DiseaseItemResponseBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_doctor_disease_select, "擅长疾病");
		mListView = (ListView) findViewById(R.id.disease_list);
		// Multiple-choice mode lets setItemChecked and isItemChecked track several rows at once.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
		mListView.setAdapter(mAdapter);

		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DocSelectDiseaseEvent event = new DocSelectDiseaseEvent();
				event.data = new ArrayList<DiseaseListResponseBean.DiseaseItemResponseBean>();
				// Selection is read from the ListView's checked state, not from isChecked, so the
				// user's changes are what gets sent; with nothing checked, an empty list is
				// posted.
				for (int i = 0; i < mList.size(); i++) {
					if (mListView.isItemChecked(i)) {
						event.data.add(mList.get(i));
					}
				}
				EventBus.getDefault().post(event);
				finish();
			}
		});

		// The query parameters hoskey and depkey carry the two intent keys.
		mHttpExecutor.executeGetRequest(APIProtocol.GET_DISEASE_LIST + "?hoskey="
				+ getIntent().getStringExtra("hKey") + "&depkey="
				+ getIntent().getStringExtra("dKey"), DiseaseListResponseBean.class, this, null);
	}

	public void onEventMainThread(DiseaseListResponseBean responseBean) {
		if (responseBean.requestParams.posterClass != getClass() || responseBean.status != 0)
			return;
		mList = responseBean.data;
		// Clearing first keeps a repeated reply from duplicating rows; each add is paired with
		// setItemChecked at the same index i.
		mAdapter.clear();
		for (int i = 0; i < mList.size(); i++) {
			mAdapter.add(mList.get(i).disname);
			mListView.setItemChecked(i, mList.get(i).isChecked);
		}
	}
}
