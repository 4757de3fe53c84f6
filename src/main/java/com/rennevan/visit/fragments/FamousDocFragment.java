/*
 * Builds a doctor-finding screen: a pull-to-refresh list of recommended doctors under a paged
 * header grid, plus buttons that open search and a full doctor listing. onCreate sends two GET
 * requests, one for the recommendation list and one for the header items. Their responses come
 * back as EventBus main-thread events and fill mData and mHeaderData. The header items are cut
 * into pages of eight, each page a GridView inside a ViewPager with a circle indicator. Pull-down
 * repeats both requests, and a ChangeTeamEvent requests a team list for "doc" users.
 */
package com.rennevan.visit.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.FamousDoctorRecommendAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.http.responseBean.DoctorListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocHeaderListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocRecommendListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.DocSearchActivity;
import com.rennevan.visit.ui.FamousDocAllActivity;
import com.rennevan.visit.ui.NewDocInfoActivity;
import com.rennevan.visit.widget.CirclePageIndicator;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 名医档案
 */

@SuppressLint("CutPasteId")
public class FamousDocFragment extends BaseFragment implements View.OnClickListener {

	private TextView tv_title;
	private ImageView searchBt;

	private TextView doc_all_bt;

	private ListView doctor_listview;

	private List<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean> mData;
	private FamousDoctorRecommendAdapter mAdapter;
	/**
	 * Zero marks the next recommendation response as a fresh list. The value grows by PAGE_SIZE on
	 * each success, even though the recommendation URL carries no offset.
	 */
	private int mStart;

	private static final int PAGE_SIZE = 10;
	
	private List<FamousDocHeaderListResponseBean.FamousDocHeaderInternalListResponseBean> mHeaderData;
	private CirclePageIndicator mPageIndicator;
	private ViewPager mViewPager;
	private RelativeLayout mViewPagerContainer;
	private LinearLayout mCardContainer;
	private int padding;
	private int space;
	private GridLayout mGridLayout;
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;
	
	private FinalBitmap finalBitmap;
	/**
	 * Computed in setGrid and read afterwards to decide whether the page indicator is shown.
	 */
	private int pageCount;
	private int width;


	public FamousDocFragment() {
		mData = new ArrayList<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean>();
		mHeaderData = new ArrayList<FamousDocHeaderListResponseBean.FamousDocHeaderInternalListResponseBean>();
		// The application's bitmap loader is fetched once and reused for every header grid image.
		finalBitmap = VisitApp.getInstance().getFinalBitmap();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_famous_doc);
		EventBus.getDefault().register(this);
		initView();
		// Must follow initView, because initHeaderView calls addHeaderView on doctor_listview,
		// which initView assigns.
		initHeaderView();
		// 初始化数据
		postRequest();
		VisitApp.getInstance().httpExecutor
				.executeGetRequest(APIProtocol.FAMOUS_DIS_LIST_URL, FamousDocHeaderListResponseBean.class, this,
						null);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_find_doc));

		searchBt = (ImageView) findViewById(R.id.searchBt);
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(this);


		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);

		// Both "doc" and "pat" users get pull-down only; any other type leaves the list's mode
		// unchanged.
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else if ("pat".equals(VisitApp.getUserInfo().getType())) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}

		doctor_listview = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		mAdapter = new FamousDoctorRecommendAdapter(getActivity(), mData);

		doctor_listview.setAdapter(mAdapter);
		
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				// Positions 0 and 1 are rows above the data, one of them the header added in
				// initHeaderView. Taps there are ignored, and position 2 maps to mData.get(0).
				if (position < 2) return;
				FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean doc = mData
						.get(position - 2);
				String uid = doc.docuid;
				
				Intent intent = new Intent(getActivity(),
				NewDocInfoActivity.class);
				intent.putExtra("docname", doc.docname);
				intent.putExtra("uid", uid);
				startActivity(intent);
			}
		});

		doc_all_bt = (TextView) findViewById(R.id.doc_all_bt);

		doc_all_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),FamousDocAllActivity.class);
				startActivity(intent);				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBt:
			Intent intent = new Intent(getActivity(), DocSearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void initHeaderView() {
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_famous_doc_header, null);
		
		mViewPagerContainer = (RelativeLayout) headerView.findViewById(R.id.viewpager_container);
		mViewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
		mPageIndicator = (CirclePageIndicator) headerView.findViewById(R.id.pager_indicator);
		
		// Added as a list header so the pager scrolls with the doctor rows; this shifts the
		// positions the click listener receives.
		doctor_listview.addHeaderView(headerView);
	}
	
	private void setGrid(ViewPager viewPager) {
		// Eight items per page, rounded up. Example: 17 items give ceil(2.125) = 3 pages, and the
		// last page holds one item.
		pageCount = (int) Math.ceil(mHeaderData.size() / 8f);

		List<View> pagers = new ArrayList<View>();
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = (GridView) LayoutInflater.from(getActivity())
					.inflate(R.layout.gif_grid, null);
			// Each GridAdapter copies its own slice of mHeaderData when it is built, so later
			// changes to mHeaderData show only after setGrid runs again.
			gridView.setAdapter(new GridAdapter(i));
			pagers.add(gridView);
		}
		viewPager.setAdapter(new ViewPagerAdapter(pagers));

	}
	
	/**
	 * Holds one grid cell's icon and text views so getView can reuse them through the cell's tag
	 * instead of looking them up again.
	 */
	static class ViewCache {
		public ImageView image;
		public TextView desc;

		public ViewCache(View baseView) {
			if (image == null)
				image = (ImageView) baseView.findViewById(R.id.gif_icon);
			if (desc == null)
				desc = (TextView) baseView.findViewById(R.id.gif_desc);
		}
	}
	
	private class GridAdapter extends BaseAdapter {

		private ArrayList<FamousDocHeaderListResponseBean.FamousDocHeaderInternalListResponseBean> mList;

		public GridAdapter(int page) {
			int start, pageSize;

			mList = new ArrayList<FamousDocHeaderListResponseBean.FamousDocHeaderInternalListResponseBean>();

			// The page parameter is reused as the exclusive end index. Example with 17 items: page
			// 2 gives start 16; 16+8 exceeds 17, so the end is 16+(17-16)=17 and the slice holds
			// one item. Page 0 gives 0 to 8.
			start = page * (pageSize = 8);
			page = start
					+ ((start + pageSize) > mHeaderData.size() ? mHeaderData
							.size() - start : pageSize);
			mList.addAll(mHeaderData.subList(start, page));
		}

		@Override
		public int getCount() {
			return null != mList ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null != mList ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache viewCache;

			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.gif_item, null);
				viewCache = new ViewCache(convertView);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) convertView.getTag();
			}

			StringBuilder sb=new StringBuilder();
			// The image URL passes the item's realpath as id, with fixed values for s, w and h.
			sb.append(APIProtocol.MAP_URL).append("?id=")
			.append(mList.get(position).realpath).append("&s=")
			.append("0").append("&w=")
			.append(200).append("&h=")
			.append(200);
			finalBitmap.display(viewCache.image, sb.toString(),
					new BitmapDisplayConfig());
			viewCache.desc.setText(mList.get(position).disname);

			return convertView;
		}

	}
	
	private static class ViewPagerAdapter extends PagerAdapter {

		private List<View> mList;

		/**
		 * Keeps the caller's list of grid views that are already inflated; this adapter only
		 * attaches and detaches them and never creates pages.
		 */
		public ViewPagerAdapter(List<View> data) {
			mList = data;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Adds the stored view at index 0 and returns it. destroyItem removes the same view,
			// which stays in mList for reuse when the page comes back.
			container.addView(mList.get(position), 0);
			return mList.get(position);
		}

	}

	private void postRequest() {
		// Requests the recommendation list without start or size parameters.
		VisitApp.getInstance().httpExecutor
				.executeGetRequest(APIProtocol.FAMOUS_DOC_FP_LIST_URL, FamousDocRecommendListResponseBean.class, this,
						null);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ChangeTeamEvent event) {
		// Only "doc" users react. The team list is requested from offset 0 with the current user's
		// uid and DoctorListResponseBean as the response type.
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			mStart = 0;
			String url = APIProtocol.DOC_TEAM_LIST_URL + "?start=" + mStart
					+ "&size=" + PAGE_SIZE + "&uid="
					+ VisitApp.getUserInfo().getUid();
			VisitApp.getInstance().httpExecutor
					.executeGetRequest(url, DoctorListResponseBean.class, this, null);
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(FamousDocRecommendListResponseBean event) {
		// The posterClass check drops recommendation responses that other classes requested.
		if (event != null
				&& event.requestParams.posterClass == this.getClass()) {
			if (event.status == 0) {
				// A zero offset, either the initial value or one set by pull-down, replaces the
				// list; a non-zero offset appends the new rows.
				if (mStart == 0) {
					mData.clear();
				}
				mData.addAll(event.data);
				mAdapter.notifyDataSetChanged();
				mStart += PAGE_SIZE;
			}
		}
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(FamousDocHeaderListResponseBean event) {
		if (event != null
				&& event.requestParams.posterClass == this.getClass()) {
			if (event.status == 0) {
				// A non-empty response replaces the header data and rebuilds every pager page. The
				// indicator is bound after the adapter is set and shown only for more than one
				// page; for example, 9 items give 2 pages and a visible indicator.
				if (event.data != null && !event.data.isEmpty()) {
					mHeaderData.clear();
					mHeaderData.addAll(event.data);
					setGrid(mViewPager);
					mPageIndicator.setViewPager(mViewPager);
					mPageIndicator.setVisibility(pageCount > 1 ? View.VISIBLE
							: View.INVISIBLE);
				} else if (mViewPagerContainer != null) {
					// 如果数据为空则隐藏头布局。
					mViewPagerContainer.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering before destruction stops pending response events from reaching this
		// fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resets the offset so the recommendation response replaces the list, and fetches the
			// header data again as well.
			mStart = 0;
			postRequest();
			VisitApp.getInstance().httpExecutor
					.executeGetRequest(APIProtocol.FAMOUS_DIS_LIST_URL, FamousDocHeaderListResponseBean.class, FamousDocFragment.this,
							null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			// Only "pat" users send a request here. Because the URL has no offset, mStart is above
			// zero when this response arrives, so its rows are appended.
			if ("pat".equals(VisitApp.getUserInfo().getType())) {
				postRequest();
			}
		}
	}

}
