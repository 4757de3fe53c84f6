/*
 * Lets the user pick several team members from a list grouped by letter, then returns the picks to
 * whatever is listening on the EventBus. onCreate builds the views and sends a GET request for the
 * member list. The reply arrives in onEventMainThread, and initExpandCardData groups the members
 * by the first letter of their pinyin into the lists the adapter shows, with every group expanded.
 * Taps on a member and the select-all label toggle each item's isChecked flag and keep mSelectList
 * in step with it. The confirm button posts mSelectList in a TeamMemberSelectEvent and closes the
 * screen.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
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
import com.rennevan.visit.adapters.MyContactsExpandAdapter3;
import com.rennevan.visit.eventbus.TeamMemberSelectEvent;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.RightCharacterListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("CutPasteId")
/**
 * 团队成员多选，通过事件返回选中的成员列表
 */
public class TeamMemberMultiSelectActivity extends BaseActivity  {
	private PullToRefreshExpandableListView mRefreshExpandListView;
	private ExpandableListView mCardExpandListView;
	private MyContactsExpandAdapter3 mAdapter;
	private TextView mCharIndexTextView;
	private RightCharacterListView mPopListView;
	private View mEmptyView;
	/**
	 * Group labels in display order; index i matches groupCardList index i and the adapter's group
	 * position i.
	 */
	private List<String> cardCharaterList = new ArrayList<String>();
	private List<List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>> groupCardList = new ArrayList<List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>>();
	private ArrayList<String> rightCharatersList = new ArrayList<String>();
	/**
	 * Maps a group label to the flat list row of that group's header, used by the letter bar to
	 * scroll.
	 */
	private Map<String, Integer> posMap = new HashMap<String, Integer>();
	private int mLastGroupPosition = -1;
	private int mGroupPosition, mChildPosition;
	private TextView mGroupTitle;
	private LinearLayout mGroupTitleLayout;
	/**
	 * Copy of the last non-empty member list received from the server.
	 */
	List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> mList = new ArrayList<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>();
	private TextView right_tv;
	/**
	 * Members currently checked; its order follows the order the user checked them in.
	 */
	private List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> mSelectList = new ArrayList<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>();
	private static final int MODE_DEFAULT = 0;
	/**
	 * Only MODE_DEFAULT has a grouping branch in initExpandCardData, so any other value leaves the
	 * groups empty.
	 */
	private int currentSortMode = MODE_DEFAULT;
	private List<String> uids = new ArrayList<String>();

	private TextView select_all_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_team_member_select, "选择医生");
		initCharaters();
		initView();
		addListener();
		// The views and adapter are set up before the request is sent, so the response handler can
		// fill them as soon as it runs.
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_MEMBER_LIST_URL,
				TeamMemberListResponseBean.class, this, null);
	}

	/**
	 * Fills the 27 labels of the side letter bar, in the same order initExpandCardData uses for
	 * groups.
	 */
	private void initCharaters() {
		for (int i = 0; i < 27; i++) {
			rightCharatersList.add(TextUtil.charater(i));
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming with nothing checked only shows a toast and keeps the screen open.
				if (mSelectList.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(), "请选择病人");
				} else {
					TeamMemberSelectEvent event = new TeamMemberSelectEvent();
					// The event carries the same list object the activity holds, not a copy.
					event.selectList = mSelectList;
					EventBus.getDefault().post(event);
					finish();
				}
			}
		});
		select_all_tv = (TextView) findViewById(R.id.select_all_tv);
		select_all_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any data has loaded there are no items to toggle, so the label is left
				// unchanged.
				if (groupCardList.isEmpty()) {
					return;
				}
				// The label text itself holds the toggle state, so it must match these exact
				// strings.
				if(select_all_tv.getText().toString().equals("全部选择")){
					// Clearing first keeps items the user had already checked by hand from being
					// added twice.
					mSelectList.clear();
					for (List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> items : groupCardList) {
						for (TeamMemberListResponseBean.TeamMemberListInternalResponseBean item : items) {
							item.isChecked = true;
						}
						mSelectList.addAll(items);
					}
					select_all_tv.setText("全部取消");
				}else{
					for (List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> items : groupCardList) {
						for (TeamMemberListResponseBean.TeamMemberListInternalResponseBean item : items) {
							item.isChecked = false;
						}
						mSelectList.clear();
					}
					select_all_tv.setText("全部选择");
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
		mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshExpandListView
				.setOnRefreshListener(new MyOnRefreshListener());
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();
		mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) findViewById(R.id.character_index);
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty,
				null);

		mCardExpandListView.setGroupIndicator(null);
		// The adapter is given the same list objects that initExpandCardData clears and refills,
		// so calling notifyDataSetChanged is enough to refresh it.
		mAdapter = new MyContactsExpandAdapter3(this, cardCharaterList,
				groupCardList);
		mCardExpandListView.setAdapter(mAdapter);
		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout
				.findViewById(R.id.group_title);

	}

	private void addListener() {

		mPopListView
				.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s, int pos) {
						// A letter with no group does not scroll the list, but its letter is still
						// shown in the centre popup.
						if (isCharaterIn(s)) {
							// posMap counts rows from the first group, so header views above the
							// list must be added. For example, with one header, group B at row 4
							// scrolls to row 5.
							int scrollPos = getPositionByCharater(s)
									+ mCardExpandListView.getHeaderViewsCount(); // 点击拼音索引，切换列表
							mCardExpandListView.setSelection(scrollPos);
						}
						mCharIndexTextView.setText(s);

						mCharIndexTextView.setVisibility(TextView.VISIBLE);
					}

					@Override
					public void onTouchingLetterUp(String s) {
						mCharIndexTextView.setVisibility(TextView.GONE);
					}
				});
		
		mCardExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so the groups expanded at load time can't
				// be collapsed.
				return true;
			}
		});
		
		mCardExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Positions index straight into groupCardList, which is the data the adapter
				// shows.
				TeamMemberListResponseBean.TeamMemberListInternalResponseBean item = groupCardList
						.get(groupPosition).get(childPosition);
				if (!(item == null)) {
					if (item.isChecked) {
						item.isChecked = false;
						// Removal matches on docuid, so a selected entry is found even if it is a
						// different object for the same member.
						for (TeamMemberListResponseBean.TeamMemberListInternalResponseBean selected : mSelectList) {
							if (selected.docuid.equals(item.docuid)) {
								mSelectList.remove(selected);
								break;
							}
						}
						if (mSelectList.isEmpty()) {
							select_all_tv.setText("全部选择");
						}
					} else {
						item.isChecked = true;
						mSelectList.add(item);
					}
				}
				mAdapter.notifyDataSetChanged();
				// Returning false leaves the click unconsumed by this listener.
				return false;
			}
		});
	}

	private boolean isCharaterIn(String s) {
		boolean isIn = false;
		if (posMap.containsKey(s)) {
			isIn = true;
		}
		return isIn;
	}

	/**
	 * An unknown label returns 0, the top of the list; callers check isCharaterIn first.
	 */
	private int getPositionByCharater(String s) {
		int pos = 0;
		if (posMap.containsKey(s)) {
			pos = posMap.get(s);
		}
		return pos;
	}

	public void onEventMainThread(TeamMemberListResponseBean responseBean) {
		// Only responses to requests sent by this activity class are handled, because other
		// screens receive the same events.
		if (responseBean != null
				&& responseBean.requestParams.posterClass == this.getClass()) {
			if (responseBean.status == 0) {
				List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> members = responseBean.data;
				if (members != null) {
					// A null or empty reply keeps the list already shown.
					if (!members.isEmpty()) {
						mList.clear();
						mList.addAll(members);
						initExpandCardData(mList);
					}
				}
			}
		}
	}

	private void setEmptyView(boolean isEmpty) {
		if (isEmpty) {
			mPopListView.setVisibility(View.GONE);
		} else {
			mPopListView.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("DefaultLocale")
	private void initExpandCardData(
			List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> dataList) {
		if (dataList == null || dataList.isEmpty()) {
			return;
		}
		// The shared lists are emptied in place rather than replaced, because the adapter keeps
		// references to these same objects.
		posMap.clear();
		groupCardList.clear();
		cardCharaterList.clear();
		Map<String, List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>> groupMap = new HashMap<String, List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>>();
		mLastGroupPosition = -1;
		switch (currentSortMode) {
		case MODE_DEFAULT:
			for (TeamMemberListResponseBean.TeamMemberListInternalResponseBean bean : dataList) {
				String name = bean.docname;
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				String firstCharacter = "";
				// A member without firstpy gets it computed from the name in lower case and stored
				// on the bean, so later reloads reuse it.
				if (TextUtils.isEmpty(bean.firstpy)) {
					bean.firstpy = TextUtil.getPingYin(name).toLowerCase();
				}
				firstCharacter = bean.firstpy.substring(0, 1);
				// A first character that is not a letter A to Z puts the member under the "#" group.
				if (firstCharacter.toUpperCase().matches("[A-Z]")) {
					firstCharacter = firstCharacter.toUpperCase();
					if (groupMap.containsKey(firstCharacter)) {
						List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> cardList = groupMap
								.get(firstCharacter);
						cardList.add(bean);
						groupMap.put(firstCharacter, cardList);
					} else {
						List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> cardList = new ArrayList<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>();
						cardList.add(bean);
						groupMap.put(firstCharacter, cardList);
					}
				} else {
					if (groupMap.containsKey("#")) {
						List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> cardList = groupMap
								.get("#");
						cardList.add(bean);
						groupMap.put(firstCharacter, cardList);
					} else {
						List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> cardList = new ArrayList<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>();
						cardList.add(bean);
						groupMap.put("#", cardList);
					}
				}
			}
			int num = 0;
			int posCnt = 0;
			// Groups are added in TextUtil.charater order, not in the order members arrived, so
			// the list order matches the side bar.
			for (int i = 0; i < 27; i++) {
				String c = TextUtil.charater(i);
				if (groupMap.containsKey(c)) {
					List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> cardList = groupMap
							.get(c);
					// 索引位置 = 之前的组头数 + 之前的成员数
					posMap.put(c, num + posCnt);
					cardCharaterList.add(c);
					groupCardList.add(cardList);
					// Example: if A has 3 members and B has 2, then A maps to 0 and B maps to 1
					// header + 3 members = 4.
					posCnt += cardList.size();
					num++;
				}

			}

			break;
		}
		// Every group is expanded so the flat row positions in posMap match what is on screen.
		for (int i = 0; i < cardCharaterList.size(); i++) {
			mCardExpandListView.expandGroup(i);
		}
		mPopListView.setLetters(rightCharatersList);
		mPopListView.setVisibility(currentSortMode == MODE_DEFAULT ? View.VISIBLE
				: View.GONE);

		mAdapter.notifyDataSetChanged();
		mCardExpandListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		if (requestStatusEvent.requestParams.posterClass == getClass()) {
			switch (requestStatusEvent.requestStatus) {
			case RequestStatusEvent.START:
				showLoadingDialog();
				break;
			case RequestStatusEvent.FINISH:
			// Both success and failure stop the loading dialog and the pull-to-refresh animation.
			case RequestStatusEvent.FAIL:
				closeLoadingDialog();
				if (null != mRefreshExpandListView) {
					mRefreshExpandListView.onRefreshComplete();
				}
				break;
			}
		}
	}
	
	@Override
	public void onEventMainThread(NoNetworkEvent event) {
		// With no network the request never finishes, so the loading UI is closed here instead.
		closeLoadingDialog();
		if (null != mRefreshExpandListView) {
			mRefreshExpandListView.onRefreshComplete();
		}
	}
	
	/**
	 * Both callbacks are empty, so pulling down sends no new request.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}

	}
}
