/*
 * Hosts the four main fragments in a tab host whose own tab widget is hidden, so the bottom radio
 * group drives switching by tag. Creation also starts IMService2 and asks for an announcement; for
 * doctor accounts it also asks for pending team invites, with error tips off for both requests. A
 * non-empty announcement opens its detail screen, and any pending invite reveals the marker on the
 * me tab.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.DocVisitFragment;
import com.rennevan.visit.fragments.FamousDocFragment;
import com.rennevan.visit.fragments.MeFragment;
import com.rennevan.visit.fragments.PatientFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.AnnouncementResponseBean;
import com.rennevan.visit.http.responseBean.TeamInviteListResponseBean;
import com.rennevan.visit.im.IMService2;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.FragmentTabHostEx;

/**
 * 主界面: 患者、随访、找名医、我 四个标签, 由底部单选按钮切换
 */
public class VisitMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	public static final String TAB_PATIENT = "patient";
	public static final String TAB_VISIT = "visit";
	public static final String TAB_FAMOUS = "famous";
	/**
	 * These tags double as indicator labels and must match those used in onCheckedChanged;
	 * changing one without the other leaves that radio button switching nothing.
	 */
	public static final String TAB_ME = "me";

	public FragmentTabHostEx mTabHost;
	/** 我 标签上的提示 */
	public TextView mMeCountText;
	private RadioGroup mRadioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_visit_main);
		mMeCountText = (TextView) findViewById(R.id.me_count_text);
		mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);

		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setVisibility(View.GONE);
		addTab(TAB_PATIENT, PatientFragment.class);
		addTab(TAB_VISIT, DocVisitFragment.class);
		addTab(TAB_FAMOUS, FamousDocFragment.class);
		addTab(TAB_ME, MeFragment.class);
		// Tab 0 and the checked radio button are both set before the listener is attached, so this
		// initial check does not trigger onCheckedChanged.
		mTabHost.setCurrentTab(0);
		((RadioButton) findViewById(R.id.radio_patient)).setChecked(true);
		mRadioGroup.setOnCheckedChangeListener(this);

		startService(new Intent(this, IMService2.class));

		ConfigOption c = new ConfigOption();
		c.showErrorTip = false;
		mHttpExecutor.executeGetRequest(APIProtocol.DO_GET_ANNOUCEMENT_CHECK, AnnouncementResponseBean.class, this, c);
		// Only a user of type doc fetches invites, so other users never have the me marker shown
		// by this screen.
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_INVITE_DETAIL_URL, TeamInviteListResponseBean.class, this, c);
		}
	}

	private void addTab(String tag, Class<?> fragment) {
		TabHost.TabSpec tab = mTabHost.newTabSpec(tag).setIndicator(tag);
		mTabHost.addTab(tab, fragment, null);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An id outside the four radio buttons leaves the current tab unchanged.
		if (checkedId == R.id.radio_patient) {
			mTabHost.setCurrentTabByTag(TAB_PATIENT);
		} else if (checkedId == R.id.radio_visit) {
			mTabHost.setCurrentTabByTag(TAB_VISIT);
		} else if (checkedId == R.id.radio_famous) {
			mTabHost.setCurrentTabByTag(TAB_FAMOUS);
		} else if (checkedId == R.id.radio_me) {
			mTabHost.setCurrentTabByTag(TAB_ME);
		}
	}

	public void onEventMainThread(AnnouncementResponseBean bean) {
		if (bean.requestParams.posterClass == getClass() && bean.status == 0 && bean.data != null
				&& !TextUtils.isEmpty(bean.data.content)) {
			Intent intent = new Intent(this, AnnouncementDetailActivity.class);
			intent.putExtra("annoucement", bean.data.content);
			startActivity(intent);
		}
	}

	public void onEventMainThread(TeamInviteListResponseBean bean) {
		// The marker is only ever made visible here, never hidden; an empty invite list leaves it
		// as it was.
		if (bean.requestParams.posterClass == getClass() && bean.status == 0 && !bean.data.isEmpty()) {
			mMeCountText.setVisibility(View.VISIBLE);
		}
	}
}
