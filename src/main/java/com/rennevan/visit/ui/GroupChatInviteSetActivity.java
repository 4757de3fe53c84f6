/*
 * Toggles whether group chat invites need confirmation for the group in the "sid" extra. The
 * checkbox starts from the "inviteflag" extra, and each click posts the new state to the server as
 * 1 or 0. A successful reply for this class and URL posts GroupChatInviteFlagSetEvent with the
 * flag that was sent. The screen stays open after saving.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.GroupChatInviteFlagSetEvent;
import com.rennevan.visit.http.requestBean.GroupChatInviteUpdateRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

/**
 * 类描述： 群聊邀请确认设置界面
 */
public class GroupChatInviteSetActivity extends BaseActivity {

	CheckBox mInviteCheckBox;
	String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_groupchat_invite_set, "群聊邀请确认");
		sid = getIntent().getStringExtra("sid");
		mInviteCheckBox = (CheckBox) findViewById(R.id.invite_confirm_cb);
		// Any non-zero flag counts as on.
		mInviteCheckBox.setChecked(getIntent().getIntExtra("inviteflag", 0) != 0);
		mInviteCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GroupChatInviteUpdateRequestBean bean = new GroupChatInviteUpdateRequestBean();
				bean.sid = sid;
				// isChecked already shows the new state here, because a CheckBox toggles itself
				// before it calls its click listener.
				bean.inviteflag = mInviteCheckBox.isChecked() ? 1 : 0;
				mHttpExecutor.executePostRequest(APIProtocol.MQTT_GROUP_INVITE_UPDATE_URL, bean, NewBaseResponseBean.class, GroupChatInviteSetActivity.this, null);
			}
		});
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0
				&& APIProtocol.MQTT_GROUP_INVITE_UPDATE_URL.equals(event.requestParams.url)) {
			GroupChatInviteFlagSetEvent flagSetEvent = new GroupChatInviteFlagSetEvent();
			// The flag is read back from the request bean that was sent, so the event carries the
			// value the server accepted, even if the box has changed since.
			flagSetEvent.inviteFlag = ((GroupChatInviteUpdateRequestBean) event.requestParams.requestBean).inviteflag;
			EventBus.getDefault().post(flagSetEvent);
		}
	}

}
