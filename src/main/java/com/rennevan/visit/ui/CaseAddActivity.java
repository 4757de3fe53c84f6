/*
 * Creates a case for one patient. The "uid" and "bdocuid" extras fill a single request bean, and
 * the title-bar confirm button posts it. A successful reply for this class and this URL shows a
 * toast, posts AddCaseEvent so that other screens can react, and closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.AddCaseEvent;
import com.rennevan.visit.http.requestBean.CaseAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 类描述： 为病人新建病例, 成功后发 AddCaseEvent
 */
public class CaseAddActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_case_add, "添加病例");
		// Built once in onCreate and reused, so every tap sends the same two ids.
		final CaseAddRequestBean p = new CaseAddRequestBean();
		p.patuid = getIntent().getStringExtra("uid");
		p.bdocuid = getIntent().getStringExtra("bdocuid");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_CREATE_URL, p,
						NewBaseResponseBean.class, CaseAddActivity.this, null);
			}
		});
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		// NewBaseResponseBean answers many requests, so the URL check keeps this handler from
		// reacting to other calls. Status 0 means success.
		if (event.requestParams.posterClass == getClass() && event.status == 0
				&& APIProtocol.TEAM_DOC_BL_CREATE_URL.equals(event.requestParams.url)) {
			ToastFactory.showToast(getApplicationContext(), "添加成功");
			EventBus.getDefault().post(new AddCaseEvent());
			finish();
		}
	}
}
