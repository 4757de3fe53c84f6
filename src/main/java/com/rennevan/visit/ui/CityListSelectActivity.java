/*
 * Shows a two-level region picker. It fetches the entries under the parent id given in the "pid"
 * extra, renders each top-level entry as a titled section holding a grid of its children, and
 * returns a tapped child by posting it on the EventBus before closing. Pulling the scroll view
 * down repeats the same request.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.CityListGridAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.CityListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

@SuppressLint("CutPasteId")
public class CityListSelectActivity extends BaseActivity {
	private LinearLayout ll;
	/**
	 * Parent id sent as the pid query parameter.
	 */
	private int pid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_category_container, "地址选择");
		initViews();
		// This must be read before doGetCityList, which puts pid in the query. A missing extra sends
		// -1.
		pid = getIntent().getIntExtra("pid", -1);
		doGetCityList();
	}

	private void doGetCityList() {
		// The request is asynchronous; its result reaches onEventMainThread with this activity
		// recorded as the poster.
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.PROVINCE_CITY_CONNTRY_LIST_URL + "?pid=" + pid,
				CityListResponseBean.class, this, null);
	}

	private void initViews() {
		ll = (LinearLayout) findViewById(R.id.container);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						doGetCityList();
					}

					// Pull-up has no action; only pull-down reloads the list.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {

					}
				});
	}

	public void onEventMainThread(CityListResponseBean event) {
		// A null, failed or empty reply leaves the views already shown untouched; only a non-empty
		// list clears and rebuilds them, which keeps a pull-down refresh from stacking duplicate
		// sections.
		if (event != null
				&& event.requestParams.posterClass == getClass()
				&& event.status == 0 && event.data != null
				&& !event.data.isEmpty()) {
			ll.removeAllViews();
			// c is final so each grid's click listener picks from its own section's child list:
			// position 2 in the second section's grid posts the third child of that section.
			for (final CityListResponseBean.CityListInternalResponseBean c : event.data) {
				View container = LayoutInflater.from(this).inflate(
						R.layout.layout_category, null);
				TextView tv = (TextView) container.findViewById(R.id.parent_tv);
				tv.setText(c.name);
				GridViewForListView grid = (GridViewForListView) container
						.findViewById(R.id.child_grid);
				CityListGridAdapter adapter = new CityListGridAdapter(this,
						c.clist);
				grid.setAdapter(adapter);
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Subscribers receive the chosen child object itself, and the picker
						// closes right after.
						EventBus.getDefault().post(
								c.clist.get(position));
						finish();
					}
				});
				ll.addView(container);
			}
		}
	}
}
