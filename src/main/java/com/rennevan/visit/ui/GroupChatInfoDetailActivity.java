/*
 * Shows a group chat's details: its name, its invite setting, a QR-code entry and a grid of member
 * avatars. It loads everything from the group-detail request for the "sid" intent extra. For "doc"
 * users, add and delete tiles at the end of the grid open PatientSelectActivity. They set
 * currentMode first, and the selection that comes back is sent as a member add or delete request.
 * Handlers run on the main thread through EventBus and act only on responses this class posted.
 * After a name change or a member change, the grid and labels are updated. The IM service is then
 * told about the change through a system message or an edit-member service intent.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.MqttUidsAddModel;
import com.rennevan.visit.bean.MqttUnamesAddModel;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.eventbus.GroupChatInviteFlagSetEvent;
import com.rennevan.visit.eventbus.PatientVisittSelectEvent;
import com.rennevan.visit.http.requestBean.GroupChatNameChangeRequestBean;
import com.rennevan.visit.http.requestBean.MqttGroupChatLaunchRequestBean;
import com.rennevan.visit.http.responseBean.GroupChatAddMemberResponseBean;
import com.rennevan.visit.http.responseBean.GroupchatDetailInternalResponseBean;
import com.rennevan.visit.http.responseBean.GroupchatDetailResponseBean;
import com.rennevan.visit.http.responseBean.GroupchatMemberDetailBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.im.IMService2;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.JsonUtil;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GroupChatInfoDetailActivity extends BaseActivity {
	
	/**
	 * Set by the tile clicks before PatientSelectActivity opens, and read when its
	 * PatientVisittSelectEvent arrives to choose the add or delete URL.
	 */
	private static final int MODE_ADD = 1;
	private static final int MODE_DELETE = 2;
	
	private static final int GRID_PADDING_DIP = 5;
	private static final int GRID_SPACE_DIP = 20;
	
	private RelativeLayout id_qrcode_layout;
	private RelativeLayout id_groupchat_name_layout;
	private TextView id_groupchat_name_tv;
	private RelativeLayout id_groupchat_setting_layout;
	private TextView id_groupchat_setting_tv;
	private RelativeLayout id_invite_layout;
	
	private LinearLayout mCardContainer1;
	private GridLayout mGridLayout1;
	
	 ImageView imageAdd1;
	 ImageView imageDel;
	
	/**
	 * Stays -1 until one of the two tiles is tapped.
	 */
	private int currentMode = -1;
	
	private String sid;
	/**
	 * Comes from the detail response; while it is false, tapping the name row or the setting row
	 * does nothing.
	 */
	private boolean mflag;
	private String groupname;
	private String mname;
	private int inviteflag;
	/**
	 * Becomes true only after a successful detail response; it stops the edit screens from opening
	 * with default values.
	 */
	boolean isLoadDetail;
	FinalBitmap finalBitmap;
	private int padding;
	private int width;
	private int space;
	private String realpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sid = getIntent().getStringExtra("sid");
		groupname = getIntent().getStringExtra("groupname");
		setContentView(R.layout.layout_groupchat_info_detaill,"群聊明细");
		finalBitmap = VisitApp.getInstance().getFinalBitmap();
		initView();
		mHttpExecutor.executeGetRequest(APIProtocol.MQTT_GROUP_DETAIL_URL + "?sid=" + sid, GroupchatDetailResponseBean.class, this, null);
	}
	
	private void initView() {
		id_qrcode_layout = (RelativeLayout) findViewById(R.id.id_qrcode_layout);
		id_qrcode_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GroupChatInfoDetailActivity.this, QRCodeShowGroupChatActivity.class);
				// mname is filled only by the detail response, so the QR screen cannot open before
				// the details have loaded.
				if (!TextUtils.isEmpty(mname)) {
					intent.putExtra("mname", mname);
					intent.putExtra("sid", sid);
					intent.putExtra("groupname", groupname);
					startActivity(intent);
				}
			}
		});
		
		id_groupchat_name_layout = (RelativeLayout) findViewById(R.id.id_groupchat_name_layout);
		id_groupchat_name_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    if (isLoadDetail && mflag) {
			        Intent intent = new Intent(GroupChatInfoDetailActivity.this, ChangeContentActivity.class);
	                // ChangeContentActivity's result comes back as a ChangeEditContentEvent, which
	                // triggers the rename request below.
	                intent.putExtra("content", groupname);
	                intent.putExtra("title", "群组名称");
	                startActivity(intent);
			    }
			}
		});
		id_groupchat_name_tv = (TextView) findViewById(R.id.id_groupchat_name_tv);
		
		id_groupchat_setting_layout = (RelativeLayout) findViewById(R.id.id_groupchat_setting_layout);
		id_groupchat_setting_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
			    if (isLoadDetail && mflag) {
	                Intent intent = new Intent(GroupChatInfoDetailActivity.this, GroupChatInviteSetActivity.class);
	                intent.putExtra("sid", sid);
	                intent.putExtra("inviteflag", inviteflag);
	                startActivity(intent);
			    }
			}
		});
		id_groupchat_setting_tv = (TextView) findViewById(R.id.id_groupchat_setting_tv);
		
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
        padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
        // Splits the screen width into equal columns, with a gap before, between and after them.
        // For example, with a 1080px screen, a 60px space and 4 columns: (1080 - 60*5) / 4 = 195px
        // per tile.
        width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();

        GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
        params1.width = width;
        // Tile height is the width minus the horizontal padding on both sides, matching the area
        // the icon actually fills; with 15px padding, 195 - 30 = 165.
        params1.height = width - padding * 2;
        mGridLayout1.removeAllViews();
        mCardContainer1.setPadding(space, space, space, space);
        mGridLayout1.setDefaultGap(space);
        imageAdd1 = new ImageView(this);
        imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageAdd1.setPadding(padding, 0, padding, 0);
        imageAdd1.setLayoutParams(params1);
        imageAdd1.setImageResource(R.drawable.icon_add_member);
        imageAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View arg0) {
                currentMode = MODE_ADD;
                Intent intent = new Intent(GroupChatInfoDetailActivity.this, PatientSelectActivity.class);
                intent.putExtra("from", GroupChatInfoDetailActivity.this.getClass().getName());
                GroupChatInfoDetailActivity.this.startActivity(intent);

            }
        });
        // Only users of type "doc" get the add and delete tiles; other users see the member
        // avatars only.
        if("doc".equals(VisitApp.getUserInfo().getType())){
          mGridLayout1.addView(imageAdd1);  
        }
        

        // The delete tile needs its own LayoutParams object because a LayoutParams instance
        // belongs to a single view.
        GridLayout.LayoutParams params2 = new GridLayout.LayoutParams();
        params2.width = width;
        params2.height = width - padding * 2;
        imageDel = new ImageView(this);
        imageDel.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageDel.setPadding(padding, 0, padding, 0);
        imageDel.setLayoutParams(params2);
        imageDel.setImageResource(R.drawable.icon_del_member);

        imageDel.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View arg0) {
                if (mGridLayout1.getChildCount() == 0) {
                    return;
                }
                currentMode = MODE_DELETE;
                ArrayList<String> list = new ArrayList<String>();
                // collect uids of current members
                for (int i = 0; i < mGridLayout1.getChildCount(); ++i) {
                    View view = mGridLayout1.getChildAt(i);
                    // The add and delete tiles have no tag, so this check leaves them out and only
                    // member uids are collected.
                    if (view.getTag() == null || !(view.getTag() instanceof GroupchatMemberDetailBean)) {
                        // unexpected
                        continue;
                    }
                    GroupchatMemberDetailBean tag = (GroupchatMemberDetailBean) view.getTag();
                    list.add(tag.uid);
                }
                Intent intent = new Intent(GroupChatInfoDetailActivity.this, PatientSelectActivity.class);
                intent.putExtra("from", GroupChatInfoDetailActivity.this.getClass().getName());
                // The uids of the current members are handed to the picker as the "list" extra.
                intent.putStringArrayListExtra("list", list);
                GroupChatInfoDetailActivity.this.startActivity(intent);

            }
        });
        if("doc".equals(VisitApp.getUserInfo().getType())){
            mGridLayout1.addView(imageDel);
        }
        
	}
	
	public void onEventMainThread(PatientVisittSelectEvent event) {
	    // Selections made for other screens carry a different "from" name and are ignored here.
	    if (this.getClass().getName().equals(event.from)) {
	        if (event.selectList == null || event.selectList.isEmpty()) {
	            return;
	        }
	        String url = "";

	        switch (currentMode) {
	        case MODE_ADD:
	            url = APIProtocol.MQTT_GROUP_MEMBER_ADD_URL;
	            // Loops over a copy because matching entries are removed from event.selectList
	            // inside the loop; removing from the list being iterated would throw
	            // ConcurrentModificationException.
	            for (PatientListInternalResponseBean p : new ArrayList<PatientListInternalResponseBean>(event.selectList)) {
	                for (int i = 0; i < mGridLayout1.getChildCount(); ++i) {
	                    View view = mGridLayout1.getChildAt(i);
	                    if (view.getTag() == null || !(view.getTag() instanceof GroupchatMemberDetailBean)) {
	                        // unexpected
	                        continue;
	                    }
	                    GroupchatMemberDetailBean tag = (GroupchatMemberDetailBean) view.getTag();
	                    // Patients who are already members are dropped. For example, if A and B
	                    // are picked and A is already in the grid, only B is sent.
	                    if (tag.uid.equals(p.uid)) {
	                        event.selectList.remove(p);
	                        break;
	                    }
	                }
	            }
	            break;
	        case MODE_DELETE:
	            url = APIProtocol.MQTT_GROUP_MEMBER_DELETE_URL;
	            break;
	        }
	        // If every picked patient was already a member, no request is sent.
	        if (event.selectList.isEmpty()) {
	            return;
	        }
	        List<String> uids = new ArrayList<String>();
	        List<String> unames = new ArrayList<String>();
	        for (PatientListInternalResponseBean p : event.selectList) {
	            uids.add(p.uid);
	            unames.add(p.name);
	        }
	        MqttUidsAddModel uidsAddModel = new MqttUidsAddModel();
	        uidsAddModel.uids = uids;
	        MqttUnamesAddModel unamesAddModel = new MqttUnamesAddModel();
	        unamesAddModel.unames = unames;
	        MqttGroupChatLaunchRequestBean requestBean = new MqttGroupChatLaunchRequestBean();
	        requestBean.sid = sid;
	        // Uids and names are sent as two parallel lists in the same order; each is serialized
	        // and encoded by JsonUtil.toJsonAndBase64.
	        requestBean.uids = JsonUtil.toJsonAndBase64(uidsAddModel);
	        requestBean.unames = JsonUtil.toJsonAndBase64(unamesAddModel);
	        mHttpExecutor.executePostRequest(url, requestBean, GroupChatAddMemberResponseBean.class, this, null);
	    }
	}
	/**
	 * Every ChangeEditContentEvent received sends its content as the new name for this sid; there
	 * is no filter here.
	 */
	public void onEventMainThread(ChangeEditContentEvent event) {
	    GroupChatNameChangeRequestBean bean = new GroupChatNameChangeRequestBean();
	    bean.sid = sid;
	    bean.name = event.content;
	    mHttpExecutor.executePostRequest(APIProtocol.MQTT_GROUP_NAME_UDPATE_URL, bean, NewBaseResponseBean.class, this,null);
	}
	
	public void onEventMainThread(NewBaseResponseBean event) {
	    if (event != null && event.requestParams.posterClass == this.getClass()) {
	        if (event.status == 0 && APIProtocol.MQTT_GROUP_NAME_UDPATE_URL.equals(event.requestParams.url)) {
	            // The new name is read back from the original request bean, because the response
	            // itself carries only a status.
	            GroupChatNameChangeRequestBean bean = (GroupChatNameChangeRequestBean) event.requestParams.requestBean;
	            id_groupchat_name_tv.setText(bean.name);
	            groupname = bean.name;
	            // The system message is sent only while the IM service is running; if it is not,
	            // the rename shows only on this screen.
	            IMService2 service = VisitApp.getInstance().getRunningIMService();
                if (service != null) {
                    ConversationBean c = new ConversationBean();
                    c.name = groupname;
                    c.sid = sid;
                    c.uid = "";
                    c.uuid = "";
                    service.sendSystemMessage(c, "群主将群聊名称修改为了" + groupname);
                }
	        }
	    }
	}
	
	public void onEventMainThread(GroupChatAddMemberResponseBean event) {
		if(event!=null && event.requestParams.posterClass == this.getClass()){
			if (event.status == 0 && event.data!=null) {
				List<GroupchatMemberDetailBean> list  = event.data;
				// The same response type is used by both the add and the delete request, so the
				// request URL tells which one this was.
				final String url = event.requestParams.url;
				 if (!list.isEmpty()) {
					 ArrayList<String>  selectedUids = new ArrayList<String>();
					 ArrayList<String> selectedUnames = new ArrayList<String>();
					 //更新选中列表
					 mGridLayout1.removeView(imageAdd1);
					 mGridLayout1.removeView(imageDel);
					 for (GroupchatMemberDetailBean item1 : list) {
						 selectedUids.add(item1.uid);
						 selectedUnames.add(item1.uname);
						 if(url.equals(APIProtocol.MQTT_GROUP_MEMBER_ADD_URL))
							 addView(item1);
						 if(url.equals(APIProtocol.MQTT_GROUP_MEMBER_DELETE_URL))
							 removeView(item1);
					 }
					 if("doc".equals(VisitApp.getUserInfo().getType())){
						 mGridLayout1.addView(imageAdd1);
					     mGridLayout1.addView(imageDel);  
					 }
					 // Tells IMService2 which members changed, using the lists built above from
					 // the response, and whether they were added or removed.
					 Intent intent  = new Intent(this,IMService2.class);
					 intent.putExtra("INTENT_DATA_KEY_MQTT_SID", sid);
					 intent.putStringArrayListExtra("INTENT_DATA_KEY_MQTT_UIDS", selectedUids);
					 intent.putStringArrayListExtra("INTENT_DATA_KEY_MQTT_UNAMES", selectedUnames);
					 intent.putExtra("INTENT_DATA_KEY_MQTT_GROUP_NAME", sid);
					 intent.putExtra("INTENT_DATA_KEY_MQTT_GROUP_NAME", groupname);
					 if(url.equals(APIProtocol.MQTT_GROUP_MEMBER_ADD_URL))
						 intent.putExtra("INTENT_DATA_KEY_MQTT_GROUP_EDIT","INTENT_DATA_VALUE_MQTT_GROUP_ADD" );
					 if(url.equals(APIProtocol.MQTT_GROUP_MEMBER_DELETE_URL))
						 intent.putExtra("INTENT_DATA_KEY_MQTT_GROUP_EDIT","INTENT_DATA_VALUE_MQTT_GROUP_DELETE" );
                     intent.setAction("COM.PHOTO_ME.MOBILE.ANDROID.IM.EDITMEMBER");
                     startService(intent);
				}
			}			
		}
	}
	
	public void onEventMainThread(GroupChatInviteFlagSetEvent event) {
	    inviteflag = event.inviteFlag;
	    IMService2 service = VisitApp.getInstance().getRunningIMService();
        if (service != null) {
            ConversationBean c = new ConversationBean();
            c.name = groupname;
            c.sid = sid;
            c.uid = "";
            c.uuid = "";
            // A nonzero flag means invites now need the owner's confirmation; zero selects the
            // default-join message.
            service.sendSystemMessage(c,inviteflag!=0 ? "群主已启用\"群聊邀请确认\"，群成员需群主确认才能邀请朋友进群" : "群主已恢复默认进群方式。");
        }
	}
	
	public void onEventMainThread(GroupchatDetailResponseBean event) {
		if(event!=null && event.requestParams.posterClass == this.getClass()){
			if (event.status == 0 && event.data!=null) {
				isLoadDetail = true;
				GroupchatDetailInternalResponseBean data = event.data;
				mflag = data.mflag;
				// The setting row is only ever made visible here; it is never hidden again in this
				// class.
				if (mflag) {
					id_groupchat_setting_layout.setVisibility(View.VISIBLE);
				}
				id_groupchat_name_tv.setText(data.name);
				groupname = data.name;
				inviteflag = data.inviteflag;
				mname = data.mname;
				// When the member list is empty or missing, the grid keeps the views it already
				// has.
				if (event.data.members != null && !event.data.members.isEmpty()) {
				    // Clears the two tiles as well, which are appended again after the members for
				    // "doc" users.
				    mGridLayout1.removeAllViews();
					for (GroupchatMemberDetailBean item1 : event.data.members) {
						addView(item1);
					}
					if("doc".equals(VisitApp.getUserInfo().getType())){
			           mGridLayout1.addView(imageAdd1);
				       mGridLayout1.addView(imageDel);  
					}
				}
			}			
		}
	}


	private void addView(final GroupchatMemberDetailBean item1) {
		View view = LayoutInflater.from(this).inflate(R.layout.grid_item,null);

        view.setPadding(padding, 0, padding, 0);

        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);

        // The member bean is stored as the tag so that removeView and the uid scans can find this
        // view by uid.
        view.setTag(item1);
        TextView nameTextView = (TextView) view.findViewById(R.id.gif_desc);
        CircleImageView headImageView = (CircleImageView) view.findViewById(R.id.gif_icon);
        StringBuilder sb1 = new StringBuilder();
        // Builds the avatar URL from the member uid and fixed query values, for example
        // ?id=<uid>&s=1&w=100&h=100.
        sb1.append(APIProtocol.MAP_URL).append("?id=").append(item1.uid).append("&s=")
        .append(1).append("&w=").append(100).append("&h=")
        .append(100);
        finalBitmap.display(headImageView, sb1.toString());
        nameTextView.setText(item1.uname);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        
        mGridLayout1.addView(view);
	}
	
	private void removeView(final GroupchatMemberDetailBean item1){
        // Removes only the first child whose uid matches; the break also avoids reading children
        // after the index shift caused by the removal.
        for(int i=0;i<mGridLayout1.getChildCount();++i){
            View view  = mGridLayout1.getChildAt(i);
            if (view.getTag() == null || !(view.getTag() instanceof GroupchatMemberDetailBean)) {
                //unexpected
                continue;
            }
            GroupchatMemberDetailBean tag = (GroupchatMemberDetailBean) view.getTag();
            if(tag.uid.equals(item1.uid)){
            	mGridLayout1.removeView(view);
            	break;
            }
        }
	}

}
