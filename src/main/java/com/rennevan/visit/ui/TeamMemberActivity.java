/*
 * Shows the members of one team, picked by the tkey and team name in the starting Intent, grouped
 * under index letters in an expandable list with a touch index bar. onCreate sends three GET
 * requests: member list, pending invites and team detail. Each reply reaches the onEventMainThread
 * overload for its type, which acts only on replies this class posted with status 0. A
 * TeamMemberSelectEvent stores the picked members and posts a group-chat launch, and the launch
 * reply starts IMService2 with them.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.MyContactsExpandAdapter2;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.MqttUidsAddModel;
import com.rennevan.visit.bean.MqttUnamesAddModel;
import com.rennevan.visit.eventbus.DismissWarnEvent;
import com.rennevan.visit.eventbus.TeamMemberSelectEvent;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.requestBean.MqttGroupChatLaunchRequestBean;
import com.rennevan.visit.http.responseBean.MQTTConfigInfoInternalResponseBean;
import com.rennevan.visit.http.responseBean.MqttGroupChatLaunchResponseBean;
import com.rennevan.visit.http.responseBean.TeamInfoDetailResponseBean;
import com.rennevan.visit.http.responseBean.TeamInfoDetailResponseBean.TeamInfoDetailInternalResponseBean;
import com.rennevan.visit.http.responseBean.TeamInviteListResponseBean;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean.TeamMemberListInternalResponseBean;
import com.rennevan.visit.im.IMService2;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.JsonUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.RightCharacterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("CutPasteId")
public class TeamMemberActivity extends BaseActivity {
    private PullToRefreshExpandableListView mRefreshExpandListView;
    private View mEmptyView;
    private ExpandableListView mCardExpandListView;
    private LinearLayout mGroupTitleLayout;
    private TextView mGroupTitle;
    private RightCharacterListView mPopListView;
    private TextView mCharIndexTextView;
    /**
     * Group header strings, one per non-empty group, kept in the same order as groupCardList. The
     * adapter holds both lists, so they are refilled in place.
     */
    private List<String> cardCharaterList = new ArrayList<String>();
    /**
     * Members grouped by index character; entry i holds the children of group i.
     */
    private List<List<TeamMemberListInternalResponseBean>> groupCardList = new ArrayList<List<TeamMemberListInternalResponseBean>>();
    /**
     * The full 27-entry index shown in the right-hand bar, including characters that have no
     * members.
     */
    private ArrayList<String> rightCharatersList = new ArrayList<String>();
    /**
     * Maps an index character to the flat list position of its group header, counting both headers
     * and children. The bar uses it to scroll the list.
     */
    private Map<String, Integer> posMap = new HashMap<String, Integer>();
    private MyContactsExpandAdapter2 mAdapter;
    private int mGroupPosition;
    private int mChildPosition;
    /**
     * This is reset to -1 on each regrouping.
     */
    private int mLastGroupPosition = -1;
    private String tKey;
    private ImageView iv_close;
    private View layout_zoumadeng;
    private TextView tv_zoumadeng;
    private TextView team_chat_tv;
    /**
     * A copy of the last non-empty member list from the server, regrouped by initExpandCardData.
     */
    List<TeamMemberListInternalResponseBean> mList = new ArrayList<TeamMemberListInternalResponseBean>();
    String   teamName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The team name is read before setContentView because it is used as the screen title.
        teamName=getIntent().getStringExtra("teamname");
        tKey = getIntent().getStringExtra("tkey");
        setContentView(R.layout.layout_team_member, teamName);
        initCharaters();
        initView();
        addListener();
        // The member list is requested by the current user's uid and not by tkey. The reply is
        // handled by onEventMainThread(TeamMemberListResponseBean).
        mHttpExecutor.executeGetRequest(
                new StringBuilder(APIProtocol.TEAM_MEMBER_LIST_URL).append("?uid=").append(VisitApp.getUserInfo().getUid()).toString(),
                TeamMemberListResponseBean.class, this, null);
        // The pending-invite list drives the scrolling notice banner.
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL, TeamInviteListResponseBean.class, this, null);
        // The team detail is fetched by tkey. Its sid is used to build the team chat topic.
        mHttpExecutor.executeGetRequest(new StringBuilder(APIProtocol.TEAM_SIGNAL_DETAIL_URL).append("?tkey=").append(tKey).toString(),
                TeamInfoDetailResponseBean.class, this, null);
    }

    public void onEventMainThread(MqttGroupChatLaunchResponseBean responseBean) {
        // The service is started only when this class posted the launch request, status is 0 and
        // the reply carries a non-empty session id.
        if (null != responseBean && responseBean.requestParams.posterClass == getClass()
        && responseBean.status == 0 && null != responseBean.data && !TextUtils.isEmpty(responseBean.data.sid)) {
            Intent intent = new Intent(TeamMemberActivity.this, IMService2.class);
            intent.putExtra("INTENT_DATA_KEY_MQTT_SID", responseBean.data.sid);
            // selectedUids and selectedUnames were filled by the TeamMemberSelectEvent handler
            // before it posted the launch request. The service receives those same picks.
            intent.putStringArrayListExtra("INTENT_DATA_KEY_MQTT_UIDS", selectedUids);
            intent.putStringArrayListExtra("INTENT_DATA_KEY_MQTT_UNAMES", selectedUnames);
            // IMService2 acts on this action string to subscribe to the new chat session.
            intent.setAction("COM.PHOTO_ME.MOBILE.ANDROID.IM.SUBSCRIBE");
            startService(intent);
        }
    }
    
    public void onEventMainThread(TeamInfoDetailResponseBean responseBean) {
        if (null != responseBean && responseBean.requestParams.posterClass == getClass()
        && responseBean.status == 0 && null != responseBean.data) {
            TeamInfoDetailInternalResponseBean detailInternalResponseBean = responseBean.data;
            String sid = detailInternalResponseBean.sid;
            
            // The chat setup below needs a running IMService2 that already holds its MQTT config.
            // Without one the team chat entry stays hidden.
            IMService2 service = VisitApp.getInstance().getRunningIMService();
            if (null != service && null != service.mMqttConfigBean) {
                MQTTConfigInfoInternalResponseBean mMqttConfigBean = service.mMqttConfigBean;
                // A topic is built and subscribed only if none is set yet, so repeated detail
                // replies do not change an existing team topic. For example, roottopic "r" and sid
                // "42" give the topic "r/42".
                if (TextUtils.isEmpty(mMqttConfigBean.teamtopic)) {
                    mMqttConfigBean.teamtopic = new StringBuilder().append(mMqttConfigBean.roottopic).append("/").append(sid).toString();
                    service.doSubscribe();
                }
                // The chat entry is shown only after the topic is settled. Tapping it opens the
                // member picker, whose result comes back as a TeamMemberSelectEvent.
                team_chat_tv.setVisibility(View.VISIBLE);
                team_chat_tv.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(TeamMemberActivity.this, TeamMemberMultiSelectActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }
    
    public void onEventMainThread(TeamMemberSelectEvent selectEvent) {
        // An empty or null selection returns before anything changes, so the earlier picks stay
        // stored.
        if (null == selectEvent.selectList || selectEvent.selectList.isEmpty()) {
            return;
        }
        List<String> uids = new ArrayList<String>();
        List<String> unames = new ArrayList<String>();
        for (TeamMemberListResponseBean.TeamMemberListInternalResponseBean p : selectEvent.selectList) {
            uids.add(p.docuid);
            unames.add(p.docname);
        }
        // The picks are stored in fields because the launch reply arrives in a separate handler
        // that must pass the same ids and names to IMService2.
        selectedUids.clear();
        selectedUids.addAll(uids);
        selectedUnames.clear();
        selectedUnames.addAll(unames);
        
        MqttUidsAddModel uidsAddModel = new MqttUidsAddModel();
        uidsAddModel.uids = uids;
        MqttUnamesAddModel unamesAddModel = new MqttUnamesAddModel();
        unamesAddModel.unames = unames;
        MqttGroupChatLaunchRequestBean requestBean = new MqttGroupChatLaunchRequestBean();
        // An empty sid is sent when starting a new group chat; the server's reply supplies the
        // session id.
        requestBean.sid = "";
        // Ids and names are each wrapped in their model object and encoded by
        // JsonUtil.toJsonAndBase64 before posting.
        requestBean.uids = JsonUtil.toJsonAndBase64(uidsAddModel);
        requestBean.unames = JsonUtil.toJsonAndBase64(unamesAddModel);
        VisitApp.getInstance().httpExecutor
        .executePostRequest(APIProtocol.MQTT_GROUP_NORMAL_START_URL, requestBean, MqttGroupChatLaunchResponseBean.class, this, null);
    }
    /**
     * Written by the selection handler and read by the launch reply handler, which makes these
     * fields shared state between the two events.
     */
    ArrayList<String> selectedUids = new ArrayList<String>();
    ArrayList<String> selectedUnames = new ArrayList<String>();
    
    public void onEventMainThread(TeamInviteListResponseBean responseBean) {
        if (null != responseBean && responseBean.requestParams.posterClass == getClass()
        && responseBean.status == 0) {
            // With one or more pending invites the banner shows the count, for example "有3位新成员…"
            // for three invites, and tapping it opens TeamInviteListActivity. With an empty or
            // null list the banner is hidden.
            if (null != responseBean.data && !responseBean.data.isEmpty()) {
                layout_zoumadeng.setVisibility(View.VISIBLE);
                tv_zoumadeng.setSelected(true);
                tv_zoumadeng.setText("有"+responseBean.data.size()+"位新成员申请加入团队，点击查看详细");
                tv_zoumadeng.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(TeamMemberActivity.this, TeamInviteListActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                layout_zoumadeng.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Another screen can post this event to hide the invite banner, for example after the invites
     * are handled.
     */
    public void onEventMainThread(DismissWarnEvent warnEvent) {
        layout_zoumadeng.setVisibility(View.GONE);
    }

    private void initCharaters() {
        // The bar gets the 27 index strings from TextUtil.charater, in the same order that
        // initExpandCardData walks when ordering groups.
        for (int i = 0; i < 27; i++) {
            rightCharatersList.add(TextUtil.charater(i));
        } 
    }

    private void initView() {
        // The title bar button is reused to open the team detail screen. It opens nothing while
        // the team name is empty.
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setBackgroundResource(R.drawable.icon_persion);
        searchBt.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(TeamMemberActivity.this, TeamInfoDetailActivity.class);
                if (!TextUtils.isEmpty(teamName)) {
                    intent.putExtra("teamname", teamName);
                    intent.putExtra("tkey", tKey);
                    startActivity(intent);
               }
            }
        });
        
        layout_zoumadeng=findViewById(R.id.layout_zoumadeng);
        tv_zoumadeng=(TextView) findViewById(R.id.tv_zoumadeng);
        iv_close=(ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Closing the banner only hides it for now; the next invite reply can show it
                // again.
                layout_zoumadeng.setVisibility(View.GONE);
            }
        });
        
        team_chat_tv = (TextView) findViewById(R.id.team_chat_tv);
        mRefreshExpandListView = (PullToRefreshExpandableListView) findViewById(R.id.cardholder_listview);
        mRefreshExpandListView.setMode(Mode.PULL_FROM_START);
        mRefreshExpandListView.setOnRefreshListener(new MyOnRefreshListener());
        mCardExpandListView = mRefreshExpandListView.getRefreshableView();
        mPopListView = (RightCharacterListView) findViewById(R.id.pop_list);
        mCharIndexTextView = (TextView) findViewById(R.id.character_index);
        // The empty view is inflated but not attached to the list.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.mycontacts_empty, null);
        // A null indicator removes the default expand arrow from the group rows.
        mCardExpandListView.setGroupIndicator(null); // 把icon_arrow给去掉
        mAdapter = new MyContactsExpandAdapter2(this, cardCharaterList, groupCardList);
        mCardExpandListView.setAdapter(mAdapter);
        mGroupTitleLayout = (LinearLayout) findViewById(R.id.group_title_layout);
        mGroupTitle = (TextView) mGroupTitleLayout.findViewById(R.id.group_title);
    }

    private void addListener() {
        mPopListView.setOnTouchingLetterChangedListener(new RightCharacterListView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterUp(String s) {
                mCharIndexTextView.setVisibility(View.GONE);
            }

            @Override
            public void onTouchingLetterChanged(String charater, int index) {
                if (isCharaterIn(charater)) {
                    // The list's header view count is added to the group's flat position because
                    // setSelection counts header views too. A character with no members leaves the
                    // list where it is but still shows the letter overlay.
                    int pos = getPositionByCharater(charater) + mCardExpandListView.getHeaderViewsCount();
                    mCardExpandListView.setSelection(pos);
                }
                mCharIndexTextView.setText(charater);
                mCharIndexTextView.setVisibility(View.VISIBLE);
            }
        });

        mCardExpandListView.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so groups stay expanded as set in
                // initExpandCardData.
                return true;
            }
        });
        mCardExpandListView.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index straight into groupCardList, which matches
                // the adapter's data.
                TeamMemberListInternalResponseBean friend = groupCardList.get(groupPosition).get(childPosition);
                if (friend != null) {
                    Intent intent = new Intent(TeamMemberActivity.this, NewDocInfoActivity.class);
                    intent.putExtra("docname", friend.docname);
                    intent.putExtra("uid", friend.docuid);
                    startActivity(intent);
                }
                mAdapter.notifyDataSetChanged();
                // Returning false lets the list also run its default child click handling.
                return false;
            }
        });
    }

    private boolean isCharaterIn(String charater) {
        boolean isIn = false;
        // A character is present only if it has at least one member, because posMap receives keys
        // only for non-empty groups.
        if (posMap.containsKey(charater)) {
            isIn = true;
        }
        return isIn;
    }

    private int getPositionByCharater(String charater) {
        int position = 0;
        // A missing character gives position 0. Callers check isCharaterIn first.
        if (posMap.containsKey(charater)) {
            position = posMap.get(charater);
        }
        return position;
    }

    public void onEventMainThread(TeamMemberListResponseBean responseBean) {
        if (null != responseBean && responseBean.requestParams.posterClass == getClass() && responseBean.status == 0) {
            List<TeamMemberListInternalResponseBean> data = responseBean.data;
            // An empty or null member list leaves the previous grouping on screen.
            if (null != data && !data.isEmpty()) {
                mList.clear();
                mList.addAll(data);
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
    private void initExpandCardData(List<TeamMemberListInternalResponseBean> list) {
        // An empty list returns before the lists are cleared, so existing groups stay visible.
        if (null == list || list.isEmpty()) {
            return;
        }
        // All three lists are cleared together so that group indices, headers and posMap stay
        // aligned.
        posMap.clear();
        groupCardList.clear();
        cardCharaterList.clear();
        Map<String, List<TeamMemberListInternalResponseBean>> map = new HashMap<String, List<TeamMemberListInternalResponseBean>>();
        mLastGroupPosition = -1;
        List<TeamMemberListInternalResponseBean> cardHolderList;
        for (TeamMemberListInternalResponseBean friend : list) {
            String name = friend.docname;
            // Members with an empty name are left out of every group.
            if (!TextUtils.isEmpty(name)) {
                if (TextUtils.isEmpty(friend.firstpy)) {
                    // A missing pinyin initial is computed from the name and stored on the member
                    // in lower case. Its first character is then used for grouping.
                    friend.firstpy=TextUtil.getPingYin(name).toLowerCase();
                }
                String firstCharacter = friend.firstpy.substring(0, 1);
                // 判断是否为字母
                if (firstCharacter.toUpperCase().matches("[A-Z]")) {
                    firstCharacter = firstCharacter.toUpperCase();
                    if (map.containsKey(firstCharacter)) {
                        cardHolderList = map.get(firstCharacter);
                        cardHolderList.add(friend);
                        map.put(firstCharacter, cardHolderList);
                    } else {
                        cardHolderList = new ArrayList<TeamMemberListInternalResponseBean>();
                        cardHolderList.add(friend);
                        map.put(firstCharacter, cardHolderList);
                    }
                } else {
                    if (map.containsKey("#")) {
                        cardHolderList = map.get("#");
                        cardHolderList.add(friend);
                        map.put(firstCharacter, cardHolderList);
                    } else {
                        cardHolderList = new ArrayList<TeamMemberListInternalResponseBean>();
                        cardHolderList.add(friend);
                        map.put("#", cardHolderList);
                    }
                }
            }
        }
        int count = 0;
        int valueSize = 0;
        List<TeamMemberListInternalResponseBean> value = null;
        String charater = null;
        // Groups are ordered by walking the 27 index strings and keeping only those present in the
        // map. Any other map key is dropped here.
        for (int i=0; i<27; i++) {
            charater = TextUtil.charater(i);
            if(map.containsKey(charater)) {
                value = map.get(charater);
                // 记录字母与索引的对应关系
                posMap.put(charater, count+valueSize);
                cardCharaterList.add(charater);
                groupCardList.add(value);
                valueSize += value.size();
                count++;
            }
        }
        // 默认展开
        for (int i = 0; i < cardCharaterList.size(); i++) {
            // Every group is expanded after regrouping; group clicks are consumed, so they stay
            // open.
            mCardExpandListView.expandGroup(i);
        }

        mPopListView.setLetters(rightCharatersList);
        mPopListView.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        mCardExpandListView.setVisibility(View.VISIBLE);
    }

    class MyOnRefreshListener implements OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull-down sends only the member list request again. The invite list and team
            // detail are not reloaded.
            mHttpExecutor.executeGetRequest(
                    new StringBuilder(APIProtocol.TEAM_MEMBER_LIST_URL).append("?uid=").append(VisitApp.getUserInfo().getUid()).toString(),
                    TeamMemberListResponseBean.class, TeamMemberActivity.this, null);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }

    @Override
    public void onEventMainThread(RequestStatusEvent requestStatusEvent) {
        // Only requests posted by this class move the loading dialog. START shows it, and FINISH
        // or FAIL hide it and end the pull-to-refresh animation.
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
            default:
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(NoNetworkEvent noNetworkEvent) {
        // With no network the dialog is closed and any running refresh is ended, whichever screen
        // posted the request.
        closeLoadingDialog();
        if (mRefreshExpandListView != null) {
            mRefreshExpandListView.onRefreshComplete();
        }
    }
}
