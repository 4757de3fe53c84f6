/*
 * Lists pending team join requests as text rows, one per applicant docname, fetched from
 * TEAM_DOC_INVITE_DETAIL_URL on creation. After a successful response fills the list, it posts
 * DismissWarnEvent so that whatever shows the new-request marker can hide it.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.DismissWarnEvent;
import com.rennevan.visit.http.responseBean.TeamInviteListResponseBean;
import com.rennevan.visit.http.responseBean.TeamInviteListResponseBean.TeamInviteListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

/**
 * 类描述： 申请加入团队的列表; 看过之后提示消失
 */
public class TeamInviteListActivity extends BaseActivity {

	ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_team_invite_list, "新成员申请");
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.team_invite_listview)).setAdapter(mAdapter);
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL, TeamInviteListResponseBean.class, this, null);
	}

	public void onEventMainThread(TeamInviteListResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			mAdapter.clear();
			for (TeamInviteListInternalResponseBean item : event.data) {
				mAdapter.add(item.docname + " 申请加入团队");
			}
			// Posted only after a successful, non-null response, even when that list is empty; a
			// failed request leaves the marker alone.
			EventBus.getDefault().post(new DismissWarnEvent());
		}
	}

}
