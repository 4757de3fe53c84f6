/*
 * Lets the user name a group for the patient whose "uid" came in the launch intent. It also loads
 * the existing group names as tappable labels that fill in the name field. The confirm button in
 * the title bar posts the add request. Responses arrive through EventBus onEventMainThread
 * handlers, which act only on responses posted by this class. On success the screen shows a toast,
 * closes itself and broadcasts a PatientInfoRefreshEvent.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.PatientInfoRefreshEvent;
import com.rennevan.visit.http.requestBean.GroupAddRequestBean;
import com.rennevan.visit.http.responseBean.GroupListResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupAddActivity extends BaseActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_group_add, "添加分组");
		// Sent unchanged as patuid in the add request; if the launching intent has no "uid" extra,
		// this stays null.
		uid  = getIntent().getStringExtra("uid");
		mGroupNameEditText = (EditText) findViewById(R.id.content_et);
		yfTv = (LabelsView) findViewById(R.id.yf_desc_tv);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The name is trimmed before the check, so a name of only spaces is rejected with
				// a toast and no request is sent.
				if (TextUtils.isEmpty(mGroupNameEditText.getText().toString().trim())) {
					ToastFactory.showToast(getApplicationContext(), "分组名称不能为空");
				}else{
					GroupAddRequestBean p = new GroupAddRequestBean();
					p.gname = mGroupNameEditText.getText().toString().trim();
					p.patuid = uid;
					mHttpExecutor.executePostRequest(APIProtocol.DOC_GROUP_PATIENT_ADD_URL, p,
							NewBaseResponseBean.class, GroupAddActivity.this,null);
				}
			
			}
		});
		// The existing-group list is requested as soon as the screen opens; the reply is handled
		// in onEventMainThread(GroupListResponseBean).
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_GROUP_EXIST_LIST_URL, GroupListResponseBean.class,
				this, null);
	}
	EditText mGroupNameEditText;
	private LabelsView yfTv;
	private String uid;
	public void onEventMainThread(GroupListResponseBean event) {
		// The bus is shared, so replies to requests posted by other classes are ignored.
		if (event != null && event.requestParams.posterClass == this.getClass()) {
			if (event.status == 0) {
				List<GroupListResponseBean.GroupListInternalResponseBean> list = event.data;
				if (list!=null&&!list.isEmpty()) {
					List<String> groupList = new ArrayList<String>();
					for (GroupListResponseBean.GroupListInternalResponseBean g : list) {
						groupList.add(g.gname);
					}
					// Each label carries its group name as the view tag; tapping one only copies
					// that name into the field, and the user still has to confirm.
					yfTv.setContentCanClick(groupList, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String item = (String) v.getTag();
							mGroupNameEditText.setText(item);
						}
					});
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	public void onEventMainThread(NewBaseResponseBean event) {
	    if (event != null && event.requestParams.posterClass == this.getClass()) {
	        // Several requests can return a NewBaseResponseBean, so the URL check keeps this
	        // handler to the add request only.
	        if (event.status == 0 && APIProtocol.DOC_GROUP_PATIENT_ADD_URL.equals(event.requestParams.url)) {
	            ToastFactory.showToast(getApplicationContext(), "更新成功");
	            GroupAddActivity.this.finish();
	            // finish() only schedules the close, so this post still runs after it.
	            EventBus.getDefault().post(new PatientInfoRefreshEvent());
	        }
	    }
	}

}
