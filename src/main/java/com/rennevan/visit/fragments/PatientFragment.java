/*
 * Shows the signed-in doctor's patients in an expandable list, grouped by index letter or by group
 * name, with a side letter bar that jumps to a group. The full list lives in mList. It is first
 * loaded from DataCacheManager and then replaced by the my-patient request. Every other view
 * (star-marked, disease filter, today's visits, task assignment, visit date range, groups, shared
 * cases) fills mFilterList instead. Requests go out through VisitApp's httpExecutor with this
 * fragment as poster, and answers come back as EventBus events handled by the onEventMainThread
 * methods. Each data change ends in initExpandCardData, which rebuilds the groups for
 * currentSortMode, so a mode must be set before the request whose answer it should shape.
 */
package com.rennevan.visit.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.MyContactsExpandAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.eventbus.AddPatientEvent;
import com.rennevan.visit.eventbus.PatientSelectEvent;
import com.rennevan.visit.eventbus.TimeSelectEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean1;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.DocVisitTimeSettingActivity;
import com.rennevan.visit.ui.PatientAddActivity;
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.PatientFilterSelectActivity;
import com.rennevan.visit.ui.SearchActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.RightCharacterListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("CutPasteId")
public class PatientFragment extends BaseFragment {
	private TextView tv_title;

	private RightCharacterListView mPopListView;

	private TextView mCharIndexTextView;

	/**
	 * Group header keys, index-aligned with groupCardList: entry i names group i. Both lists are
	 * handed to the adapter in initView and are only cleared and refilled, never reassigned, so
	 * the objects given to the adapter stay the ones being updated.
	 */
	private List<String> cardCharaterList = new ArrayList<String>();

	/**
	 * Children of each group, in the same order as cardCharaterList.
	 */
	private List<List<PatientListInternalResponseBean>> groupCardList = new ArrayList<List<PatientListInternalResponseBean>>();

	private PullToRefreshExpandableListView mRefreshExpandListView;

	private ExpandableListView mCardExpandListView;
	
	private View mEmptyView;
	
	private ArrayList<String> rightCharatersList = new ArrayList<String>();

	private TextView right_tv;

	private LinearLayout mSearchLayout;

	private LinearLayout mGroupTitleLayout;

	private int mGroupPosition;

	private int mChildPosition;

	private TextView mGroupTitle;

	private TextView filter_textview, sort_textview;

	/**
	 * Maps an index key to the flat row of that group's header in the fully expanded list,
	 * counting earlier headers and earlier children. It is filled only in letter-grouped modes, so
	 * in the group-name mode the side bar finds no key and does not scroll.
	 */
	private Map<String, Integer> posMap = new HashMap<String, Integer>();

	private int mLastGroupPosition = -1;

	/**
	 * Full patient list of this doctor; the disease filter and the star-mark view are both derived
	 * from it.
	 */
	List<PatientListInternalResponseBean> mList = new ArrayList<PatientListInternalResponseBean>();
	
	/**
	 * Patients of the current narrowed view; cleared and refilled for each filter, and for each
	 * server answer that is not the my-patient list.
	 */
	List<PatientListInternalResponseBean> mFilterList = new ArrayList<PatientListInternalResponseBean>();

	/**
	 * Display modes held in currentSortMode; MODE_FLZB groups by gname, and every other mode
	 * groups by first pinyin letter.
	 */
	private static final int MODE_DEFAULT = 0;
	
	private static final int MODE_MARK   = 1;
	
	private static final int MODE_JRJZ = 2;
	
	private static final int MODE_RWFP = 3;
	
	private static final int MODE_JZRQ = 4;
	
	private static final int MODE_FLZB = 5;
	
	private static final int MODE_GXBL = 6;
	
	private static final int MODE_YFP  = 7;
	
	private static final int MODE_WFP  = 8;
	
	private static final int MODE_YJS = 9;
	
	/**
	 * Sort dialog items; position i must match case i in showSortListDialog.
	 */
	private String[] operateItems = { "默认显示", "星级标记显示", "今日就诊列表", "任务分配列表", "就诊日期列表", "分类组别列表", "共享病例列表"};

	/**
	 * Task-assignment dialog items; positions 0 to 2 map to MODE_YFP, MODE_WFP and MODE_YJS in
	 * showFenpeiListDialog.
	 */
	private String[] groupItems = { "已分配任务列表", "未分配任务列表", "已接收任务列表" };

	private int currentSortMode = MODE_DEFAULT;
	
	/**
	 * Builds the screen, shows cached patients at once, then asks the server for a fresh list.
	 * Registering before the request lets the PatientListResponseBean answer reach this fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_layout);
		//监听事件
		EventBus.getDefault().register(this);
		// 初始化右侧A-Z字符
		initCharaters();
		// 初始化页面
		initView();
		// 添加监听
		addListener();
		// Symptoms are restored from the joined localPatsymptoms string set before caching. For
		// example, "cough&fever" gives two entries with disname cough and fever. Beans without
		// that string keep the patsymptoms they came with.
		List<PatientListInternalResponseBean> list = DataCacheManager.getInstance(getActivity()).selectAll(PatientListInternalResponseBean.class);
		if(list != null && !list.isEmpty()){
			for(PatientListInternalResponseBean p : list){
				if(!TextUtils.isEmpty(p.localPatsymptoms)){
					List<PatientListInternalResponseBean1> list1 = new ArrayList<PatientListInternalResponseBean1>();
					for(String s : p.localPatsymptoms.split("&")){
						PatientListInternalResponseBean1 p1 = new PatientListInternalResponseBean1();
						p1.disname = s;
						list1.add(p1);
					}
					p.patsymptoms = list1;
				}
			}
			mList.clear();
			mList.addAll(list);
			initExpandCardData(mList);
		}
		
		//获取当前医生的患者列表
		ConfigOption c = new ConfigOption();
		// Only this startup request turns off error tips; the later requests pass a null
		// ConfigOption.
		c.showErrorTip = false;
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_URL+"?docuid="+VisitApp.getUserInfo().getUid(), PatientListResponseBean.class, this, c);
	}

	// 给右侧的ListView添加数据
	private void initCharaters() {
		// Fills the side bar with 27 entries from TextUtil.charater. initExpandCardData walks the
		// same 27 keys, so a group key only becomes a group if TextUtil.charater produces it.
		for (int i = 0; i < 27; i++) {
			rightCharatersList.add(TextUtil.charater(i));
		}
	}

	private void initView() {
		// 头部
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_patient));
		// 右上角添加
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("添加");
		right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						PatientAddActivity.class);
				startActivity(intent);
			}
		});
		mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
		// Pull-down only; MyOnRefreshListener reloads the my-patient list.
		mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();
		mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) findViewById(R.id.character_index);
		filter_textview = (TextView) findViewById(R.id.filter_textview);
		sort_textview = (TextView) findViewById(R.id.sort_textview);
		mEmptyView =  LayoutInflater.from(getActivity()).inflate(R.layout.mycontacts_empty, null);
		// Removes the default expand arrow, since groups stay expanded.
		mCardExpandListView.setGroupIndicator(null);
		mAdapter = new MyContactsExpandAdapter(getActivity(), cardCharaterList,
				groupCardList);
		mCardExpandListView.setAdapter(mAdapter);
		mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);
	}

	// 添加各种监听事件
	private void addListener() {
		// 跳转到搜索页面
		mSearchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});

		// 右侧首字母监听事件
		mPopListView
				.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String charater, int i) {
						// Scrolls only when the touched letter has a group. The list's header view
						// count is added because posMap counts rows from the first group. The
						// letter overlay shows for any touched letter and hides when the finger
						// lifts.
						if (isCharaterIn(charater)) {
							int pos = getPositionByCharater(charater)
									+ mCardExpandListView.getHeaderViewsCount();
							mCardExpandListView.setSelection(pos);
						}
						mCharIndexTextView.setText(charater);
						mCharIndexTextView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTouchingLetterUp(String s) {
						mCharIndexTextView.setVisibility(View.GONE);
					}
				});

		// ExpandableListView监听事件
		mCardExpandListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the click so groups never collapse; posMap
						// positions assume every group stays expanded.
						return true;
					}
				});
		mCardExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Opens the patient detail with uid and bdocuid; returning false leaves the click
				// unconsumed.
				PatientListInternalResponseBean friend = groupCardList.get(
						groupPosition).get(childPosition);
				if (friend != null) {
					Intent intent = new Intent(getActivity(),
							PatientDetailMainActivity.class);
					intent.putExtra("uid", friend.uid);
					intent.putExtra("bdocuid", friend.bdocuid);
					startActivity(intent);
				}
				return false;
			}
		});

		// 筛选
		filter_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Collects the distinct non-null disease names across the full list, in first-seen
				// order, for the filter screen. With no patients, or no named symptoms, it only
				// shows a toast.
				if(!mList.isEmpty()){
					ArrayList<String> list = new ArrayList<String>();
					for(PatientListInternalResponseBean friend : mList){
						if(friend.patsymptoms != null){
							for(PatientListInternalResponseBean1 p : friend.patsymptoms){
								final String disease = p.disname;
								if(disease != null && !list.contains(disease)){
									list.add(disease);
								}
							}
						}
					}
					if(list.isEmpty()){
						ToastFactory.showToast(getActivity(), "没有数据，无法筛选");
						return;
					}
					Intent intent = new Intent(getActivity(),
							PatientFilterSelectActivity.class);
					intent.putStringArrayListExtra("diseases", list);
					startActivity(intent);
				}else {
					ToastFactory.showToast(getActivity(), "没有数据，无法筛选");
				}
			}
		});

		// 排序
		sort_textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSortListDialog();
			}
		});
	}

	private boolean isCharaterIn(String charater) {
		boolean isIn = false;
		if (posMap.containsKey(charater)) {
			isIn = true;
		}
		return isIn;
	}

	/**
	 * Returns 0 for an unknown key, so callers check isCharaterIn first.
	 */
	private int getPositionByCharater(String charater) {
		int position = 0;
		if (posMap.containsKey(charater)) {
			position = posMap.get(charater);
		}
		return position;
	}

	private MyContactsExpandAdapter mAdapter;

	/**
	 * Handles every patient-list answer, ignoring answers posted for other classes and any
	 * non-zero status. Answers from the my-patient url replace mList and the cache. Answers from
	 * all other urls replace mFilterList and are drawn with the mode set when they were requested.
	 */
	public void onEventMainThread(PatientListResponseBean event) {
		if(event != null && event.requestParams.posterClass == this.getClass()){
			if(event.status == 0){
				List<PatientListInternalResponseBean> list = event.data;
				// An empty or null my-patient list leaves the shown list and the cache untouched.
				if(event.requestParams.url.contains(APIProtocol.DOC_MY_PATIENT_URL)){
					if(list != null && !list.isEmpty()){
						for(PatientListInternalResponseBean p : list){
							if(p.patsymptoms != null && !p.patsymptoms.isEmpty()){
								// Joins the disnames with "&" and drops the trailing separator, so
								// [cough, fever] gives "cough&fever". The non-empty check
								// guarantees there is a separator to drop. A disname that itself
								// contains "&" comes back as two entries when onCreate splits it.
								StringBuilder sb = new StringBuilder();
								for(PatientListInternalResponseBean1 p1 : p.patsymptoms){
									sb.append(p1.disname).append("&");
								}
								sb.deleteCharAt(sb.length()-1);
								p.localPatsymptoms = sb.toString();
							}
						}
						mList.clear();
						mList.addAll(list);
						// Stores the fresh list with localPatsymptoms already set, so onCreate can
						// rebuild the symptoms next time.
						DataCacheManager.getInstance(getActivity()).insert(PatientListInternalResponseBean.class, list, true);
						initExpandCardData(mList);
					}
				}else {
					mFilterList.clear();
					if(list != null){
						mFilterList.addAll(list);
					}
					initExpandCardData(mFilterList);
				}
			}
		}
	}
	
	/**
	 * Keeps each full-list patient with at least one disease among the chosen names, adding it
	 * once even if several match. The result is drawn in letter mode.
	 */
	public void onEventMainThread(PatientSelectEvent event){
		if(event != null && event.list != null){
			mFilterList.clear();
			for(PatientListInternalResponseBean p : mList){
				// 没有病症的患者不参与筛选
				if(p.patsymptoms == null){
					continue;
				}
				for(PatientListInternalResponseBean1 p1 : p.patsymptoms){
					if(event.list.contains(p1.disname)){
						mFilterList.add(p);
						break;
					}
				}
			}
			currentSortMode = MODE_DEFAULT;
			initExpandCardData(mFilterList);
		}
	}
	
	/**
	 * Hides the search bar and side letter bar together when isEmpty is true, and shows both
	 * otherwise.
	 */
	private void setEmptyView(boolean isEmpty){
		if(isEmpty){
			mSearchLayout.setVisibility(View.GONE);
			mPopListView.setVisibility(View.GONE);
		}else {
			mSearchLayout.setVisibility(View.VISIBLE);
			mPopListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds the groups from list for currentSortMode, resetting posMap and both adapter lists
	 * first; a null list leaves everything as it was. The input order is kept inside each group.
	 */
	@SuppressLint("DefaultLocale")
	private void initExpandCardData(List<PatientListInternalResponseBean> list) {
		if (list != null) {
			// add data
			posMap.clear();
			groupCardList.clear();
			cardCharaterList.clear();
			Map<String, List<PatientListInternalResponseBean>> map = new HashMap<String, List<PatientListInternalResponseBean>>();
			mLastGroupPosition = -1;
			switch (currentSortMode) {
			// Groups by gname and drops patients without one. Group order follows HashMap
			// iteration, so it is not sorted, and posMap stays empty.
			case MODE_FLZB:
				for (PatientListInternalResponseBean friend : list) {
					String gname = friend.gname;
					if (gname != null) {
						if (map.containsKey(gname)) {
							List<PatientListInternalResponseBean> cardHolderList = map
									.get(gname);
							cardHolderList.add(friend);
							map.put(gname, cardHolderList);
						} else {
							List<PatientListInternalResponseBean> cardHolderList = new ArrayList<PatientListInternalResponseBean>();
							cardHolderList.add(friend);
							map.put(gname, cardHolderList);
						}
					}
				}
				for (String key : map.keySet()) {
					cardCharaterList.add(key);
					groupCardList.add(map.get(key));
				}
				break;
			case MODE_DEFAULT:
			case MODE_MARK:
			case MODE_JRJZ:
			case MODE_RWFP:
			case MODE_JZRQ:
			case MODE_GXBL:
			case MODE_YFP:
			case MODE_WFP:
			case MODE_YJS:
				for (PatientListInternalResponseBean friend : list) {
					String name = friend.name;
					// Patients without a name are left out of the list entirely.
					if(TextUtils.isEmpty(name)){
						continue;
					}
					// A missing firstpy is computed from the name and stored back on the bean, so
					// later rebuilds reuse it.
					if(TextUtils.isEmpty(friend.firstpy)){
						friend.firstpy = TextUtil.getPingYin(name).toLowerCase();
					}
					// Uses the first character of firstpy, so "zhang" gives "Z". A first character
					// outside A to Z goes to the "#" bucket.
					String firstCharacter = friend.firstpy.substring(0, 1);
					if (firstCharacter.toUpperCase().matches("[A-Z]")) {
						firstCharacter = firstCharacter.toUpperCase();
						if (map.containsKey(firstCharacter)) {
							List<PatientListInternalResponseBean> cardHolderList = map
									.get(firstCharacter);
							cardHolderList.add(friend);
							map.put(firstCharacter, cardHolderList);
						} else {
							List<PatientListInternalResponseBean> cardHolderList = new ArrayList<PatientListInternalResponseBean>();
							cardHolderList.add(friend);
							map.put(firstCharacter, cardHolderList);
						}
					} else {
						if (map.containsKey("#")) {
							List<PatientListInternalResponseBean> cardHolderList = map
									.get("#");
							cardHolderList.add(friend);
							map.put(firstCharacter, cardHolderList);
						} else {
							List<PatientListInternalResponseBean> cardHolderList = new ArrayList<PatientListInternalResponseBean>();
							cardHolderList.add(friend);
							map.put("#", cardHolderList);
						}
					}
				}
				// Walks the 27 keys in TextUtil.charater order, so groups come out in that order.
				// count is the number of earlier headers and valueSize the number of earlier
				// children. Example: A with 3 patients and C with 2 place A at row 0 and C at row
				// 1 + 3 = 4.
				int count = 0;
				int valueSize = 0;
				for (int i = 0; i < 27; i++) {
					String charater = TextUtil.charater(i);
					if (map.containsKey(charater)) {
						List<PatientListInternalResponseBean> value = map
								.get(charater);
						posMap.put(charater, count + valueSize);
						count++;
						cardCharaterList.add(charater);
						groupCardList.add(value);
						valueSize += value.size();
					}
				}
				break;
			default:
				break;
			}

			// default expand all
			for (int i = 0; i < cardCharaterList.size(); i++) {
				// Expands each group so the rows match posMap.
				mCardExpandListView.expandGroup(i);
			}

			// notify data is refresh
			mPopListView.setLetters(rightCharatersList);
			
			// The side bar is shown in every mode except MODE_FLZB, whose groups are not letters.
			mPopListView.setVisibility(currentSortMode == MODE_DEFAULT
					|| currentSortMode == MODE_MARK || currentSortMode == MODE_JRJZ
					|| currentSortMode == MODE_RWFP || currentSortMode == MODE_JZRQ
					|| currentSortMode == MODE_YFP  || currentSortMode == MODE_WFP
					|| currentSortMode == MODE_YJS  || currentSortMode == MODE_GXBL ? View.VISIBLE
					: View.GONE);
			mAdapter.notifyDataSetChanged();
			mCardExpandListView.setVisibility(View.VISIBLE);
		}
	}

	private void showSortListDialog() {
		try {
			CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(getActivity());
			dialog.setItems(operateItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Sets currentSortMode before each request so the answer is grouped for that
					// mode. Cases 0 and 1 work locally on mList, and case 1 keeps patients with
					// starflag set.
					switch (which) {
					case 0:
						// 默认
						currentSortMode = MODE_DEFAULT;
						initExpandCardData(mList);
						break;
					case 1:
						// 标记
						mFilterList.clear();
						for(PatientListInternalResponseBean p : mList){
							if(p.starflag){
								mFilterList.add(p);
							}
						}
						currentSortMode = MODE_MARK;
						initExpandCardData(mFilterList);
						break;
					case 2:
						// 今日就诊列表
						currentSortMode = MODE_JRJZ;
						VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_TODAY_PATIENT_URL, PatientListResponseBean.class, PatientFragment.this, null);
						break;
					// The mode stays MODE_RWFP until a choice in the second dialog replaces it.
					case 3:
						// 任务分配列表
						currentSortMode = MODE_RWFP;
						showFenpeiListDialog();
						break;
					case 4:
						// 就诊日期列表
						currentSortMode = MODE_JZRQ;
						// The date-range request is made in the TimeSelectEvent handler, with the
						// mode already set to MODE_JZRQ.
						Intent intent = new Intent(getActivity(),DocVisitTimeSettingActivity.class);
						getActivity().startActivity(intent);
						break;
					case 5:
						currentSortMode = MODE_FLZB;
						VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_GROUP_PATIENT_LIST_URL, PatientListResponseBean.class, PatientFragment.this, null);
						break;
					case 6:
						//"共享病例列表"
						currentSortMode = MODE_GXBL;
						VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_SHARE_BL_PATIENT_LIST_URL, PatientListResponseBean.class, PatientFragment.this, null);
						break;
					default:
						break;
					}
				}
			});
			dialog.setTitle("排序");
			dialog.create().show();
		} catch (Exception e) {

		}
	}

	/**
	 * Second-level choice for assignment lists; each item sets its own mode and requests its own
	 * url.
	 */
	private void showFenpeiListDialog(){
		try {
			CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(getActivity());
			dialog.setItems(groupItems, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					switch (which) {
					case 0:
						currentSortMode = MODE_YFP;
						VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_FENPEI_PATIENT_URL, PatientListResponseBean.class, PatientFragment.this, null);
						break;
					case 1:
						currentSortMode = MODE_WFP;
						VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_UNFENPEI_PATIENT_URL, PatientListResponseBean.class, PatientFragment.this, null);
						break;
					case 2:
						currentSortMode = MODE_YJS;
						VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_EXFENPEI_PATIENT_URL, PatientListResponseBean.class, PatientFragment.this, null);
						break;
					default:
						break;
					}
				}
			});
			dialog.setTitle("请根据情况选择以下任务分配种类");
			dialog.create().show();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Only pull-down is enabled, so onPullUpToRefresh stays empty. The spinner stops when a
	 * RequestStatusEvent FINISH or FAIL, or a NoNetworkEvent, arrives.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Keeps currentSortMode, so the fresh full list is drawn in the current mode.
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_URL+"?docuid="+VisitApp.getUserInfo().getUid(), PatientListResponseBean.class, PatientFragment.this, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			
		}
	}

	/**
	 * Drives the loading dialog and pull-to-refresh spinner for this fragment's own requests. FAIL
	 * also ends the spinner, so the list can be pulled again.
	 */
	@Override
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		if(requestStatusEvent.requestParams.posterClass == this.getClass()){
			switch (requestStatusEvent.requestStatus) {
			case RequestStatusEvent.START:
				showLoadingDialog();
				break;
			case RequestStatusEvent.FINISH:
			case RequestStatusEvent.FAIL:
				closeLoadingDialog();
				if (mRefreshExpandListView != null) {
					mRefreshExpandListView.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		}
    }
	
	/**
	 * Not filtered by poster, so any no-network event closes the dialog and spinner here.
	 */
	@Override
	public void onEventMainThread(NoNetworkEvent event) {
		closeLoadingDialog();
		if(mRefreshExpandListView != null){
			mRefreshExpandListView.onRefreshComplete();
		}
	}
	
	@Override
    public void onDestroy() {
        // Unregistering stops events from reaching a destroyed fragment whose views the handlers
        // touch.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	/**
	 * Reloads the full list after a patient is added; the answer reaches mList through the
	 * my-patient branch.
	 */
	public void onEventMainThread(AddPatientEvent event){
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_URL+"?docuid="+VisitApp.getUserInfo().getUid(), PatientListResponseBean.class, this, null);
	}

	/**
	 * Requests patients in the stime to etime range. The answer fills mFilterList unless this url
	 * contains the my-patient url.
	 */
	public void onEventMainThread(TimeSelectEvent event){
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_JZRQ_PATIENT_URL+"?stime="+event.stime+"&etime="+event.etime, PatientListResponseBean.class, this, null);
	}
	
}
