/*
 * Shows a team's name and key from the intent and fetches the team detail by tkey, keeping only
 * the returned realpath. The QR button forwards name, key and realpath to QRCodeShowActivity.
 * realpath stays null if the button is tapped before a successful response arrives, so that screen
 * must cope with a missing path.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.TeamInfoDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 类描述： 团队信息界面, 可打开团队二维码
 */
public class TeamInfoDetailActivity extends BaseActivity {

	String teamName;
	String tKey;
	String realpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teamName = getIntent().getStringExtra("teamname");
		tKey = getIntent().getStringExtra("tkey");
		setContentView(R.layout.layout_team_info_detail, "团队信息");

		((TextView) findViewById(R.id.team_info_name_tv)).setText("团队名称：" + teamName);
		((TextView) findViewById(R.id.team_info_key_tv)).setText("团队号：" + tKey);
		findViewById(R.id.team_info_qrcode_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TeamInfoDetailActivity.this, QRCodeShowActivity.class);
				intent.putExtra("teamname", teamName);
				intent.putExtra("tkey", tKey);
				intent.putExtra("realpath", realpath);
				startActivity(intent);
			}
		});
		mHttpExecutor.executeGetRequest(APIProtocol.TEAM_SIGNAL_DETAIL_URL + "?tkey=" + tKey,
				TeamInfoDetailResponseBean.class, this, null);
	}

	public void onEventMainThread(TeamInfoDetailResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			// Only realpath is taken from the detail; the name and key on screen come from the
			// intent, not from the server.
			realpath = event.data.realpath;
		}
	}

}
