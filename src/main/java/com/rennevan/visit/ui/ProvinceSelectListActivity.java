/*
 * Shows a list of provinces for the user to pick from. On create it binds an adapter to a shared
 * list and sends a GET request for the province list. The response arrives in onEventMainThread,
 * which fills the list and refreshes the adapter. Tapping a row opens CityListSelectActivity with
 * the province id. A later city-list event closes this screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.ProvinceListAdapter;
import com.rennevan.visit.http.responseBean.CityListResponseBean;
import com.rennevan.visit.http.responseBean.ProvinceListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;

public class ProvinceSelectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * The adapter is built over this same list instance, so addAll in the response handler feeds
	 * the adapter directly. onItemClick's positions also index into this list.
	 */
	private ArrayList<ProvinceListResponseBean.ProvinceListInternalResponseBean> list = new ArrayList<ProvinceListResponseBean.ProvinceListInternalResponseBean>();
	private ListView mListView;
	private ProvinceListAdapter mAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_selectlist_activity, "选择省份");
		
		initView();
		// The response is not returned here. It comes back as a ProvinceListResponseBean event to
		// onEventMainThread, and requestParams.posterClass identifies the screen that asked.
		mHttpExecutor.executeGetRequest(APIProtocol.PROVINCE_LIST_URL, ProvinceListResponseBean.class, this, null);
	}
	
	private void initView() {
		mListView = (ListView) findViewById(R.id.select_list);
		mListView.setOnItemClickListener(this);
		// The adapter must exist before the request's response arrives, because the handler calls
		// notifyDataSetChanged on it.
		mAdapter = new ProvinceListAdapter(this, list);
		mListView.setAdapter(mAdapter);
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches list order because the adapter renders this exact list.
		ProvinceListResponseBean.ProvinceListInternalResponseBean bean = list.get(position);
		Intent intent = new Intent(this, CityListSelectActivity.class);
		intent.putExtra("pid", bean.id);
		startActivity(intent);
	}

	
	public void onEventMainThread(ProvinceListResponseBean event) {
		// Any screen requesting the same bean type receives the event, so responses posted for
		// another class are ignored here.
		if (event.requestParams.posterClass != getClass()) return;
		
		// Only status 0 with non-empty data changes the list. Any other response leaves it
		// untouched and shows nothing to the user. New items are appended, not swapped in.
		if (event.status == 0 && event.data != null && !event.data.isEmpty()) {
			list.addAll(event.data);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Any such event finishes this screen, whichever screen posted it.
	 */
	public void onEventMainThread(CityListResponseBean.CityListInternalResponseBean1 event) {
		finish();
	}
}
