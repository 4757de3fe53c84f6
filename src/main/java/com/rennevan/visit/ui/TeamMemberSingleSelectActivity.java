/*
 * Shows the team members fetched from TEAM_MEMBER_LIST_URL as a list grouped by the first pinyin
 * letter, with every group kept expanded. The user checks one member, and the title "确定" button
 * posts a TeamMemberSingleSelectEvent with that member's docuid and closes the screen. onCreate
 * builds the index letters, views and listeners, then sends the GET request. The response arrives
 * on the main thread through the event bus, is copied into mList and regrouped by
 * initExpandCardData into cardCharaterList, groupCardList and posMap, which the adapter and the
 * side letter bar share. Selection state lives in each bean's isChecked flag and in selectUid.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.MyContactsExpandAdapter3;
import com.rennevan.visit.eventbus.TeamMemberSingleSelectEvent;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean.TeamMemberListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.RightCharacterListView;
import com.rennevan.visit.widget.RightCharacterListView.OnTouchingLetterChangedListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类描述： 团队成员单选Activity
 */
@SuppressLint("CutPasteId")
public class TeamMemberSingleSelectActivity extends BaseActivity {

	private PullToRefreshExpandableListView mRefreshExpandListView;
	private ExpandableListView mCardExpandListView;
	private RightCharacterListView mPopListView;
	private TextView mCharIndexTextView;
	private View mEmptyView;
	private MyContactsExpandAdapter3 mAdapter;
	private LinearLayout mGroupTitleLayout;
	private TextView mGroupTitle;
	private int mGroupPosition;
	private int mChildPosition;

	/**
	 * Group header letters in display order, so index i names the members held at index i of
	 * groupCardList. Both lists are handed to the adapter by reference, so initExpandCardData
	 * clears and refills them in place rather than replacing them.
	 */
	private List<String> cardCharaterList = new ArrayList<String>();
	private List<List<TeamMemberListInternalResponseBean>> groupCardList = new ArrayList<List<TeamMemberListInternalResponseBean>>();
	private ArrayList<String> rightCharatersList = new ArrayList<String>();
	private Map<String, Integer> posMap = new HashMap<String, Integer>(); // 记录索引Character与字母相对应的LIST位置，用于右侧条目与联系人条目的联动
	private int mLastGroupPosition = -1;

	private TextView right_tv;
	/**
	 * Holds every member of the last non-empty response. groupCardList holds these same objects,
	 * so clearing isChecked here clears it in every group.
	 */
	List<TeamMemberListInternalResponseBean> mList = new ArrayList<TeamMemberListInternalResponseBean>();
	
	/**
	 * docuid of the checked member. It stays null until a child is clicked, and until then
	 * confirming is refused.
	 */
	private String selectUid;

	/**
	 * 普通模式
	 */
	private static final int MODE_DEFAULT = 0;

	/**
	 * Only MODE_DEFAULT is handled; any other value leaves the groups empty and hides the letter
	 * bar.
	 */
	private int currentSortMode = MODE_DEFAULT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_team_member_single_select, "选择医生");
		initCharaters();
		initView();
		addListener();
		// The response comes back through onEventMainThread(TeamMemberListResponseBean), and its
		// start, finish or failure through onEventMainThread(RequestStatusEvent).
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_MEMBER_LIST_URL,
				TeamMemberListResponseBean.class, this, null);
	}

	private void initCharaters() {
		// Fills the side bar with the 27 entries TextUtil.charater gives for 0 to 26.
		// initExpandCardData walks the same sequence, so group order matches the bar.
		for (int i = 0; i < 27; i++) {
			rightCharatersList.add(TextUtil.charater(i));
		}
	}

	private void initView() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing checked only a toast shows; otherwise the uid goes out on the
				// default EventBus before the screen finishes.
				if(TextUtils.isEmpty(selectUid)){
					ToastFactory.showToast(getApplicationContext(), "请选择病人");
				}else{
					TeamMemberSingleSelectEvent event = new TeamMemberSingleSelectEvent();
					event.uid = selectUid;
					EventBus.getDefault().post(event);
					finish();
				}
			}
		});
		mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
		mRefreshExpandListView.setMode(Mode.PULL_FROM_START);
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
		// Listeners, selection and scrolling act on the inner ExpandableListView, not on the
		// pull-to-refresh wrapper.
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();
		mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) findViewById(R.id.character_index);
		mEmptyView = LayoutInflater.from(this).inflate(
				R.layout.mycontacts_empty, null);
		// No expand arrow is drawn, since the groups are always expanded.
		mCardExpandListView.setGroupIndicator(null);
		mAdapter = new MyContactsExpandAdapter3(this, cardCharaterList,
				groupCardList);
		mCardExpandListView.setAdapter(mAdapter);
		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout
				.findViewById(R.id.group_title);
	}

	private void addListener() {
		mPopListView
				.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String chararter,
							int index) {
						// A letter with no group only updates the overlay. For a present letter
						// the header view count is added, because posMap counts only group and
						// child rows.
						if (isCharaterIn(chararter)) {
							int pos = getPositionByCharater(chararter)
									+ mCardExpandListView
											.getHeaderViewsCount();
							mCardExpandListView.setSelection(pos);
						}
						mCharIndexTextView.setText(chararter);
						mCharIndexTextView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onTouchingLetterUp(String chararter) {
						mCharIndexTextView.setVisibility(View.GONE);
					}
				});

		mCardExpandListView
				.setOnGroupClickListener(new OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Consuming every group click keeps groups from collapsing.
						return true;
					}
				});

		mCardExpandListView
				.setOnChildClickListener(new OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						TeamMemberListInternalResponseBean friend = groupCardList
								.get(groupPosition).get(childPosition);
						// Checking a member first clears the flag on every member in mList, so
						// only one is checked at a time. Tapping the member that is already
						// checked changes nothing.
						if (friend != null && !friend.isChecked) {
							for (TeamMemberListInternalResponseBean member : mList) {
								member.isChecked = false;
							}
							friend.isChecked = true;
							selectUid = friend.docuid;
						}
						mAdapter.notifyDataSetChanged();
						return false;
					}
				});
	}

	/**
	 * 
	 * 描述： 判断右侧的condition是否在listview的条目中
	 * 
	 * @param condition
	 * @return
	 */
	private boolean isCharaterIn(String condition) {
		boolean isIn = false;
		if (posMap.containsKey(condition)) {
			isIn = true;
		}
		return isIn;
	}

	/**
	 * 
	 * 描述： 根据右侧的condition，判断联系人应该滑动到什么位置
	 * 
	 * @param condition
	 * @return
	 */
	private int getPositionByCharater(String condition) {
		// Returns 0 for an absent letter; the letter listener calls isCharaterIn first.
		int position = 0;
		if (posMap.containsKey(condition)) {
			position = posMap.get(condition);
		}
		return position;
	}

	/**
	 *  描述：获取团队成员列表的回调，数据有效时刷新列表
	 *	@param bean
	 */
	public void onEventMainThread(TeamMemberListResponseBean bean) {
		// 如果数据有效
		if (bean != null
				&& bean.requestParams.posterClass == getClass()
				&& bean.status == 0) {
			// Only responses posted for this class with status 0 get here. A null or empty list
			// keeps whatever is already shown.
			List<TeamMemberListInternalResponseBean> list = bean.data;
			if (list != null && !list.isEmpty()) {
					mList.clear();
					mList.addAll(list);
					initExpandCardData(mList);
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
			List<TeamMemberListInternalResponseBean> list) {
		// Returning before the clears below leaves the previous groups in place.
		if (list == null || list.isEmpty())
			return;
		posMap.clear();
		groupCardList.clear();
		cardCharaterList.clear();
		Map<String, List<TeamMemberListInternalResponseBean>> map = new HashMap<String, List<TeamMemberListInternalResponseBean>>();
		mLastGroupPosition = -1;
		switch (currentSortMode) {
		case MODE_DEFAULT:
			for (TeamMemberListInternalResponseBean friend : list) {
				String name = friend.docname;
				// Members with a null or empty docname are left out of every group.
				if (!TextUtils.isEmpty(name)) {
					// A missing firstpy is filled in from the pinyin of the name, lower-cased, and
					// written back into the bean.
					if (TextUtils.isEmpty(friend.firstpy)) {
						friend.firstpy = TextUtil.getPingYin(name)
								.toLowerCase();
					}
					// Members are bucketed by the upper-cased first pinyin letter. A first
					// character that is not a letter A to Z sends the member to the "#" branch.
					String firstCharacter = friend.firstpy.substring(0, 1);
					if (firstCharacter.toUpperCase().matches("[A-Z]")) {
						firstCharacter = firstCharacter.toUpperCase();
						// Appends to the list for this letter, creating it on first use.
						if (map.containsKey(firstCharacter)) {
							List<TeamMemberListInternalResponseBean> cardHolderList = map
									.get(firstCharacter);
							cardHolderList.add(friend);
							map.put(firstCharacter, cardHolderList);
						} else {
							List<TeamMemberListInternalResponseBean> cardHolderList = new ArrayList<TeamMemberListInternalResponseBean>();
							cardHolderList.add(friend);
							map.put(firstCharacter, cardHolderList);
						}
					} else {
						if (map.containsKey("#")) {
							List<TeamMemberListInternalResponseBean> cardHolderList = map
									.get("#");
							cardHolderList.add(friend);
							map.put(firstCharacter, cardHolderList);
						} else {
							List<TeamMemberListInternalResponseBean> cardHolderList = new ArrayList<TeamMemberListInternalResponseBean>();
							cardHolderList.add(friend);
							map.put("#", cardHolderList);
						}
					}
				}
			}
			// Walks the 27 index entries in order, so groups come out in bar order. Entries with
			// no members get no group.
			int count = 0;
			int valueSize = 0;
			for (int i = 0; i < 27; i++) {
				String charater = TextUtil.charater(i);
				if (map.containsKey(charater)) {
					List<TeamMemberListInternalResponseBean> value = map
							.get(charater);
					// Flat row of this group's header: one row for each earlier header plus all
					// earlier members. With groups A (2 members) and C (3 members), A maps to 0
					// and C maps to 2 + 1 = 3.
					posMap.put(charater, valueSize + count);
					cardCharaterList.add(charater);
					groupCardList.add(value);
					valueSize += value.size();
					count++;
				}
			}
			break;
		default:
			break;
		}

		// Every group is expanded so that each member row is visible and the flat positions in
		// posMap line up.
		for (int i = 0; i < cardCharaterList.size(); i++) {
			mCardExpandListView.expandGroup(i);
		}
		mPopListView.setLetters(rightCharatersList);
		mPopListView.setVisibility(currentSortMode == MODE_DEFAULT ? View.VISIBLE
				: View.GONE);
		mAdapter.notifyDataSetChanged();
		mCardExpandListView.setVisibility(View.VISIBLE);

	}

	class MyOnRefreshListener implements
			OnRefreshListener2<ExpandableListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ExpandableListView> refreshView) {
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ExpandableListView> refreshView) {

		}
	}

	@Override
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		// Only requests posted by this class are handled. START shows the loading dialog; FINISH
		// and FAIL both close it and stop any refresh animation.
		if (requestStatusEvent.requestParams.posterClass == getClass()) {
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
			}
		}
	}

	@Override
	public void onEventMainThread(NoNetworkEvent event) {
		// Closes the dialog for any request, whichever screen posted it.
		closeLoadingDialog();
		if (mRefreshExpandListView != null) {
			mRefreshExpandListView.onRefreshComplete();
		}
	}
}
