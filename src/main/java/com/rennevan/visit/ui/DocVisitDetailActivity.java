/*
 * Shows one follow-up's counts for the "fdid" extra. onCreate requests the detail, and the reply
 * fills the title with the total, finished and unfinished counts and stores fmid and timeup.
 * Tapping a count row opens VisitMemberListActivity with fdid, timeup and a status type. Tapping
 * the tips row opens VisitTipsActivity with fmid.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.DocVisitDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 随访明细: 总数 / 已完成 / 未完成 及模版说明
 */
public class DocVisitDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the intent; 0 if the extra is missing.
	 */
	private int fdid;
	/**
	 * fmid and timeup stay 0 and false until the detail reply arrives, so a tap before then passes
	 * those defaults on.
	 */
	private int fmid;
	private boolean timeup;

	private TextView tv_name, tv_total, tv_finish, tv_unfinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_doc_visit_detail, "随访明细");
		fdid = getIntent().getIntExtra("fdid", 0);
		tv_name = (TextView) findViewById(R.id.tv_visit_name);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_unfinish = (TextView) findViewById(R.id.tv_unfinish);
		findViewById(R.id.layout_total).setOnClickListener(this);
		findViewById(R.id.layout_finish).setOnClickListener(this);
		findViewById(R.id.layout_unfinish).setOnClickListener(this);
		findViewById(R.id.layout_tips).setOnClickListener(this);
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_FM_SIGNAL_DETAIL_URL + "?fdid=" + fdid,
				DocVisitDetailResponseBean.class, this, null);
	}

	@Override
	public void onClick(View v) {
		// Tips is handled first and returns, so the switch below sees only the three count rows.
		if (v.getId() == R.id.layout_tips) {
			Intent intent = new Intent(this, VisitTipsActivity.class);
			intent.putExtra("visit_id", fmid);
			startActivity(intent);
			return;
		}
		Intent intent = new Intent(this, VisitMemberListActivity.class);
		intent.putExtra("fdid", fdid);
		intent.putExtra("timeup", timeup);
		switch (v.getId()) {
		case R.id.layout_total:
			intent.putExtra("type", VisitMemberListActivity.STATUS_TOTAL);
			break;
		case R.id.layout_finish:
			intent.putExtra("type", VisitMemberListActivity.STATUS_FINISH);
			break;
		// Only four views use this listener and tips has already returned, so this branch is
		// reached by layout_unfinish.
		default:
			intent.putExtra("type", VisitMemberListActivity.STATUS_UNFINISH);
			break;
		}
		startActivity(intent);
	}

	public void onEventMainThread(DocVisitDetailResponseBean event) {
		// The null check skips a success reply that has no data.
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			fmid = event.data.fmid;
			timeup = event.data.timeup;
			tv_name.setText(event.data.title);
			tv_total.setText(String.valueOf(event.data.total));
			tv_finish.setText(String.valueOf(event.data.finish));
			tv_unfinish.setText(String.valueOf(event.data.unfinish));
		}
	}
}
