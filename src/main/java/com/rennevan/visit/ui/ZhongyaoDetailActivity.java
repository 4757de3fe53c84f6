/*
 * Fetches one item's details by the muuid extra and fills the screen from the reply. The reply
 * sets a name, a bracketed sdpy text, two description texts, a line that joins the nature, taste
 * and vis lists, and two label views built from effect and attend. The "more" link passes muuid
 * and the name from the reply to ZhongyaoDetailMoreActivity, so until a reply with a name arrives
 * that name is null.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.ZhongyaoDetailResponseBean;
import com.rennevan.visit.http.responseBean.ZhongyaoDetailResponseBean.Item;
import com.rennevan.visit.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class ZhongyaoDetailActivity extends BaseActivity {
	private String muuid;
	TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv0;
	private LabelsView label_gx;
	private LabelsView label_zz;
	private TextView tv_more;
	/**
	 * Set only from a reply with a non-empty name; it is forwarded to the "more" screen.
	 */
	private String mname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_zhongyao_detail, "明细");

		// When the extra is missing this is null, and StringBuilder then appends the text "null"
		// to the query.
		muuid = getIntent().getStringExtra("muuid");

		tv0 = (TextView) findViewById(R.id.tv_0);
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv4 = (TextView) findViewById(R.id.tv_4);
		label_gx = (LabelsView) findViewById(R.id.label_gx);
		label_zz = (LabelsView) findViewById(R.id.label_zz);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZhongyaoDetailActivity.this,
						ZhongyaoDetailMoreActivity.class);
				intent.putExtra("muuid", muuid);
				intent.putExtra("name", mname);
				startActivity(intent);
			}
		});

		postRequest();
	}

	/**
	 * The reply is handled asynchronously in onEventMainThread(ZhongyaoDetailResponseBean).
	 */
	private void postRequest() {
		StringBuilder sb = new StringBuilder(
				"http://api.service.example:8080/pub/sylla/tapi/med/signal/detail?muuid=").append(
				muuid);

		mHttpExecutor.executeGetRequest(sb.toString(),
				ZhongyaoDetailResponseBean.class, this, null);
	}

	public void onEventMainThread(ZhongyaoDetailResponseBean bean) {
		// The posterClass check skips responses requested by other screens; a nonzero status
		// leaves the fields as they were.
		if (bean != null && bean.requestParams.posterClass == this.getClass()) {
			if (bean.status == 0) {
				// 成功
				if (bean.data != null) {
					if (!TextUtils.isEmpty(bean.data.mname)) {
						mname = bean.data.mname;
						tv0.setText(bean.data.mname);
					}
					if (!TextUtils.isEmpty(bean.data.sdpy)) {
						tv1.setText("[" + bean.data.sdpy + "]");
					}
					if (!TextUtils.isEmpty(bean.data.desc)) {
						tv2.setText(bean.data.desc);
					}
					if (!TextUtils.isEmpty(bean.data.tcdes)) {
						tv4.setText(bean.data.tcdes);
					}
					// Each list joins its names with "、" and then drops the trailing separator,
					// e.g. names A and B give "A、B、", then "A、B", then "性A、B".
					String nature = "";
					if (bean.data.nature != null && !bean.data.nature.isEmpty()) {
						StringBuilder sb = new StringBuilder();
						for (Item item : bean.data.nature) {
							sb.append(item.name).append("、");
						}
						sb.deleteCharAt(sb.length() - 1);
						nature = "性" + sb.toString();
					}
					
					String taste = "";
					if (bean.data.taste != null && !bean.data.taste.isEmpty()) {
						StringBuilder sb = new StringBuilder();
						for (Item item : bean.data.taste) {
							sb.append(item.name).append("、");
						}
						sb.deleteCharAt(sb.length() - 1);
						taste = "味" + sb.toString();
					}
					
					String vis = "";
					if (bean.data.vis != null && !bean.data.vis.isEmpty()) {
						StringBuilder sb = new StringBuilder();
						for (Item item : bean.data.vis) {
							sb.append(item.name).append("、");
						}
						sb.deleteCharAt(sb.length() - 1);
						vis = "归" + sb.toString();
					}
					
					
					// Empty groups still keep their separating spaces, e.g. only taste present
					// gives " 味A ".
					tv3.setText(nature + " " + taste + " " + vis);

					// When effect or attend is null or empty, that label view is not set at all.
					if (bean.data.effect != null && !bean.data.effect.isEmpty()) {
						List<String> gxList = new ArrayList<String>();
						for (Item i : bean.data.effect) {
							gxList.add(i.name);
						}
						label_gx.setContent(gxList);
					}
					
					if (bean.data.attend != null && !bean.data.attend.isEmpty()) {
						List<String> zzList = new ArrayList<String>();
						for (Item i : bean.data.attend) {
							zzList.add(i.name);
						}
						label_zz.setContent(zzList);
					}
				}
			}
		}
	}

}
