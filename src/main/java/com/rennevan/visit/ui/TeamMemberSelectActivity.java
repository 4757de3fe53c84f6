/*
 * Lets the user pick team members and hands the chosen ones back to the caller. onCreate builds
 * the views, wires the listeners and sends a GET request for the member list. The response arrives
 * through onEventMainThread, where initExpandCardData groups members by the first letter of their
 * pinyin initials into groupCardList and cardCharaterList. Those two lists are the same objects
 * passed to the adapter, so they are only cleared and refilled, never reassigned. Clicks on child
 * rows and the select-all button flip isChecked and keep mSelectList in step; the confirm button
 * posts mSelectList over EventBus and closes the screen.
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
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean.TeamMemberListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.RightCharacterListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择团队成员
 *
 */
@SuppressLint("CutPasteId")
public class TeamMemberSelectActivity extends BaseActivity
{
	private PullToRefreshExpandableListView mRefreshExpandListView; // 展开可折叠的listview
	private ExpandableListView mCardExpandListView;		// 医患列表
	private RightCharacterListView mPopListView;	// 右边字母键盘控制
	private TextView mCharIndexTextView; // 快速查找用户名的字母标识
	private LinearLayout mGroupTitleLayout;		// 分组显示标题
	private TextView mGroupTitle;	// 分组的名称显示
	private MyContactsExpandAdapter3 mAdapter;		// 展开可折叠的adapter
	
	private View mEmptyView; 	// 数据为空时的view
	private TextView select_all_tv;
	
	private List<String> cardCharaterList = new ArrayList<String>();		// 拥有用户的名称首字母
	/**
	 * One inner list per letter group, in the same order as cardCharaterList, so group index i
	 * holds the members under cardCharaterList.get(i).
	 */
	private List<List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>> groupCardList = new ArrayList<List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>>();		// 分组的用户数据
	private ArrayList<String> rightCharatersList = new ArrayList<String>(); // 右边字母浮动栏显示
	/**
	 * Maps a group letter to the flat row position of its header, counting each earlier header and
	 * all of its children, which assumes every group is expanded.
	 */
	private Map<String, Integer> posMap = new HashMap<String, Integer>(); // 根据首字母获得对应下标map

	private int mLastGroupPosition = -1; // 上次点击分组下标
	private TextView right_tv;
	
	private final static int MODE_DEFAULT = 0x00;	// 按姓名排序

	List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> mList = new ArrayList<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>();
	/**
	 * Members currently ticked; this exact list object is sent in TeamMemberSelectEvent on
	 * confirm.
	 */
	private List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> mSelectList = new ArrayList<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>();

	private int currentSortMode = MODE_DEFAULT;

	private String from;
	private int mGroupPosition;
	private int mChildPosition;
	private List<String> uids = new ArrayList<String>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_team_member_select,"选择医生");
		
		from = getIntent().getStringExtra("from");

		initCharaters();
		// 初始化view
		initView();
		// 初始化事件
		addListener();
		// Passes this activity as the poster; the handlers below accept only responses whose
		// requestParams.posterClass equals this class.
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_OTHER_MEMBER_LIST_URL, TeamMemberListResponseBean.class, this, null);
	}

	/**
	 * 初始化字母
	 */
	private void initCharaters()
	{
		// Builds the 27 sidebar entries from the same TextUtil.charater indices that
		// initExpandCardData uses as group keys, so sidebar strings and posMap keys line up.
		for (int i = 0; i < 27; i++)
		{
			rightCharatersList.add(TextUtil.charater(i));
		}
	}

	/**
	 * 初始化按钮
	 */
	private void initView()
	{
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Confirming with nothing ticked shows a toast and keeps the screen open.
				if (mSelectList.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(), "请选择病人");
				}else {
				TeamMemberSelectEvent event = new TeamMemberSelectEvent();
				// The event carries a reference to mSelectList itself, not a copy.
				event.selectList = mSelectList;
				
				EventBus.getDefault().post(event);
				
				finish();
				
				}
			}
		});
		
		select_all_tv = (TextView) findViewById(R.id.select_all_tv);
		select_all_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Does nothing before the member list has loaded and been grouped.
				if (!groupCardList.isEmpty()) {
					
					// The button's current label serves as its toggle state, so these label
					// strings must match the ones set below and in the child click handler.
					if (select_all_tv.getText().toString().equals("全部选择")) {
						// Cleared first so that re-selecting all never leaves duplicates of
						// members that were already ticked.
						mSelectList.clear();
						for (List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> list : groupCardList) {
							for (TeamMemberListInternalResponseBean member : list) {
								member.isChecked = true;
							}
							mSelectList.addAll(list);
						}
						
						select_all_tv.setText("全部取消");
						
						
					}else {
						for (List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> list : groupCardList) {
							for (TeamMemberListInternalResponseBean member : list) {
								member.isChecked = false;
							}
							mSelectList.clear();
						}
						select_all_tv.setText("全部选择");
						
					}
					
					
					// The adapter reads isChecked from the shared beans, so a refresh is enough to
					// redraw every checkbox.
					mAdapter.notifyDataSetChanged();
				}
				
				
			}
		});
		
		mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview); // 展开可折叠的列表

		mRefreshExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 设置listview可下拉刷新，不可上拉
		mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
		mCardExpandListView = mRefreshExpandListView.getRefreshableView();

		mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
		mCharIndexTextView = (TextView) findViewById(R.id.character_index);

		mEmptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);
		
		mCardExpandListView.setGroupIndicator(null);
		mAdapter = new MyContactsExpandAdapter3(this, cardCharaterList, groupCardList);
		mCardExpandListView.setAdapter(mAdapter);
		mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
		mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);
	}

	/**
	 * 这里列出几种重要的监听事件
	 */
	private void addListener()
	{
		mPopListView.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener()
		{
			@Override
			public void onTouchingLetterChanged(String s, int position)
			{
				if(isCharaterIn(s))
				{
					// The list's own header views come before the first group, so their count is
					// added to the posMap offset.
					int pos = getPositionByCharater(s) + mCardExpandListView.getHeaderViewsCount();
					mCardExpandListView.setSelection(pos);
				}
				// The letter overlay appears even when no group exists for that letter; it is
				// hidden again when the finger lifts.
				mCharIndexTextView.setText(s);
				mCharIndexTextView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTouchingLetterUp(String s)
			{
				mCharIndexTextView.setVisibility(View.GONE);
			}
		});

		mCardExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click, so groups can't be collapsed and the
				// positions in posMap stay valid.
				return true;
			}
		});
		
		mCardExpandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				TeamMemberListInternalResponseBean friend = groupCardList.get(groupPosition).get(childPosition);
				if (friend != null) {
					if (friend.isChecked) {
						
						friend.isChecked = false;
						for (TeamMemberListInternalResponseBean selected : mSelectList) {
							// Selections are matched by docuid, and only the first match is
							// removed because the loop breaks right after remove, which also
							// avoids iterating a list that has changed.
							if (selected.docuid.equals(friend.docuid)) {
								
								mSelectList.remove(selected);
								break;
							}
						}
						// The select-all label resets only once the last selection is removed;
						// ticking every row by hand leaves it unchanged.
						if (mSelectList.isEmpty()) {
							select_all_tv.setText("全部选择");
						}
						
					}else {
						friend.isChecked = true;
						// Adds without a duplicate check; this is only reached when the row was
						// unticked.
						mSelectList.add(friend);
					}
				}
				
				mAdapter.notifyDataSetChanged();
				return false;
			}
		});
		
	}

	private boolean isCharaterIn(String charater)
	{
		boolean isIn = false;
		if(posMap.containsKey(charater))
		{
			isIn = true;
		}
		return isIn;
	}

	private int getPositionByCharater(String charater)
	{
		int position = 0;
		if(posMap.containsKey(charater))
		{
			position = posMap.get(charater);
		}
		return position;
	}

	public void onEventMainThread(TeamMemberListResponseBean event) {
		// Only successful responses (status 0) for this screen are used; an empty or null data
		// list leaves the current groups in place.
		if (event != null && event.requestParams.posterClass == getClass() && event.status == 0) {
			// 保存好友列表
			List<TeamMemberListInternalResponseBean> list = event.data;
			if (list != null && !list.isEmpty()){
				// 更新好友列表
				mList.clear();
				mList.addAll(list);
				// 对好友列表进行分组
				initExpandCardData(mList);	
			}
		}
	}

	private void setEmptyView(boolean isEmpty)
	{
		if(isEmpty)
		{
			mPopListView.setVisibility(View.GONE);
		}else
		{
			mPopListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 对医患进行分组
	 * 
	 * @param list
	 */
	@SuppressLint("DefaultLocale")
	private void initExpandCardData(List<TeamMemberListInternalResponseBean> list)
	{
		// A null or empty list returns without touching the current groups.
		if (list != null && !list.isEmpty())
		{
			// Cleared in place because the adapter was built with these same list objects.
			posMap.clear();
			groupCardList.clear();
			cardCharaterList.clear();

			Map<String, List<TeamMemberListInternalResponseBean>> map = new HashMap<String, List<TeamMemberListInternalResponseBean>>();

			mLastGroupPosition = -1;
			
			switch (currentSortMode)
			{
				case MODE_DEFAULT:
					for (TeamMemberListInternalResponseBean cardHolder : list)
					{
						String name = cardHolder.docname;
						// Members with a null or empty docname are left out of every group, so
						// they can't be shown or selected.
						if (!TextUtils.isEmpty(name))
						{
							if (TextUtils.isEmpty(cardHolder.firstpy))
							{
								// A missing initial is derived from the name's pinyin, lowercased,
								// and stored on the bean so later regroupings reuse it.
								cardHolder.firstpy = TextUtil.getPingYin(name).toLowerCase();
							}
							
							// Only the first character of the initials decides the group.
							String firstCharacter = cardHolder.firstpy.substring(0, 1);
							if (firstCharacter.toUpperCase().matches("[A-Z]"))
							{
								firstCharacter = firstCharacter.toUpperCase();
								if (map.containsKey(firstCharacter))
								{
									List<TeamMemberListInternalResponseBean> cardHolderList = map.get(firstCharacter);
									cardHolderList.add(cardHolder);
									map.put(firstCharacter, cardHolderList);
								} else
								{
									List<TeamMemberListInternalResponseBean> cardHolderList = new ArrayList<TeamMemberListInternalResponseBean>();
									cardHolderList.add(cardHolder);
									map.put(firstCharacter, cardHolderList);
								}
							} else
							{
								// Initials that are not letters A to Z are collected in the list kept
								// under "#".
								if (map.containsKey("#"))
								{
									List<TeamMemberListInternalResponseBean> cardHolderList = map.get("#");
									cardHolderList.add(cardHolder);
									map.put(firstCharacter, cardHolderList);
								} else
								{
									List<TeamMemberListInternalResponseBean> cardHolderList = new ArrayList<TeamMemberListInternalResponseBean>();
									cardHolderList.add(cardHolder);
									map.put("#", cardHolderList);
								}
							}
						}
					}
					
					int count = 0;
					int valueSize = 0;
					// Groups are emitted in TextUtil.charater order for indices 0 to 26, so group
					// order follows that sequence, and any map key not produced by those 27 values
					// is not shown.
					for (int i = 0; i < 27; i++)
					{
						String charater = TextUtil.charater(i);
						if (map.containsKey(charater))
						{
							List<TeamMemberListInternalResponseBean> value = map.get(charater);
							// Each header's flat position is the number of children and headers
							// before it. For example, with A holding 3 members and B holding 2, A
							// maps to 0 + 0 = 0 and B maps to 3 + 1 = 4.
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
			// All groups are expanded so that flat list positions match the offsets stored in
			// posMap.
			for (int i = 0; i < cardCharaterList.size(); i++)
			{
				mCardExpandListView.expandGroup(i);
			}
			mPopListView.setLetters(rightCharatersList);
			// MODE_DEFAULT is the only mode handled, so the letter sidebar is visible after every
			// regrouping.
			mPopListView.setVisibility(currentSortMode == MODE_DEFAULT ? View.VISIBLE : View.GONE);
			mAdapter.notifyDataSetChanged();
			mCardExpandListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
		// Only request-status events posted for this activity change the loading dialog.
		if (requestStatusEvent.requestParams.posterClass == getClass()) {
			 switch (requestStatusEvent.requestStatus) {
			 case RequestStatusEvent.START:
				 showLoadingDialog();
				 break;
			 case RequestStatusEvent.FINISH:
			 case RequestStatusEvent.FAIL:
				 closeLoadingDialog();
				 // On both finish and fail, the dialog is closed and any pull-to-refresh spinner
				 // is stopped.
				 if (mRefreshExpandListView != null)
				 {
					 mRefreshExpandListView.onRefreshComplete();
				 }
				 break;
			 }
		}
	}
	
	@Override
	public void onEventMainThread(NoNetworkEvent event)
	{
		// Unlike the status handler, this runs without checking which screen made the request.
		closeLoadingDialog();
		if(mRefreshExpandListView != null)
		{
			mRefreshExpandListView.onRefreshComplete();
		}
	}
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2
	{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView)
		{
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView)
		{
		}
	}
}
