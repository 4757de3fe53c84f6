/*
 * Builds the "me" tab: it wires the profile header and each navigation row to its screen, then
 * fills the header from server data. In onCreate it registers on the default EventBus and sends a
 * user-info request plus one badge request, which checks team invites for a "doc" user and new
 * follow-up checks otherwise. Replies come back through the onEventMainThread overloads, which act
 * only on beans whose posterClass is this class. The user-info reply caches hospital, department
 * and team values that the click handlers read later, and sets the verification label and
 * isVerify.
 */
package com.rennevan.visit.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DismissWarnEvent;
import com.rennevan.visit.eventbus.VerifyEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.TeamInviteListResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.http.responseBean.VisitNewCheckListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CurrentServiceListActivity;
import com.rennevan.visit.ui.DocInfoActivity;
import com.rennevan.visit.ui.EssaysListActivity;
import com.rennevan.visit.ui.GxflActivity;
import com.rennevan.visit.ui.ImageViewGestureUI;
import com.rennevan.visit.ui.MipcaActivityCapture;
import com.rennevan.visit.ui.MyServiceActivity;
import com.rennevan.visit.ui.TeamManageActivity;
import com.rennevan.visit.ui.PatInfoActivity;
import com.rennevan.visit.ui.QRCodeShowActivity2;
import com.rennevan.visit.ui.SearchWenxianActivity;
import com.rennevan.visit.ui.SetActivity;
import com.rennevan.visit.ui.TeamMemberActivity;
import com.rennevan.visit.ui.VisitMainActivity;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.ui.YfRecommendActivity;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 我的
 */
@SuppressLint("CutPasteId")
public class MeFragment extends BaseFragment implements OnClickListener {

	/**
	 * Avatar; its click handler is installed only once a user-info reply arrives, so it does
	 * nothing before then.
	 */
	ImageView me_iv_myhead;
	private TextView tv_username, tv_department;
	private TextView tv_title, tv_verify;

	View layout_me_profile;
	View layout_my_item0, layout_my_item1, layout_my_item2, layout_my_item3,
			layout_my_item4;
	private TextView tv_item1, tv_item12, tv_item3;

	/**
	 * Start empty so the QR-code screen gets strings rather than null if it is opened before the
	 * user-info reply.
	 */
	private String hosname = "", depname = ""; // 当前所在的下属医院、下属科室

	private View layout_wdfw, layout_bkzs, layout_mycc, layout_mfhj, layout_hzzx,
			layout_gssb, layout_yyzd, layout_kjwx;
	private TextView tv_visit_tip; // 随访患者提示
	private View teamTipTv;
	private ImageView iv_setting; // 设置

	/**
	 * False until a user-info reply with verify 1; it gates the "my service" entry.
	 */
	private boolean isVerify; // 是否认证
	private View layout_my_item14; // 扫一扫
	private View layout_my_item_wdewm; // 我的二维码

	/**
	 * teamName and tKey stay null until user info arrives; an empty or null tKey is treated as
	 * "not in any team".
	 */
	private String teamName; // 团队名称
	private String tKey; // 团队Key

	private View layout_my_item12; // 我的团队

	/**
	 * Belongs to the host activity's tab bar, not this layout; it is hidden when the team entry or
	 * the doctor profile is opened.
	 */
	TextView warnTv; // 主界面“我”标签上的提示

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_me);
		// Registered before any request is sent so that none of the reply events can arrive while
		// the fragment is unsubscribed.
		EventBus.getDefault().register(this);
		// initView must run before addListener, which uses layout_me_profile assigned there.
		initView();
		addListener();

		getUserInfo();

		// Assumes the host is VisitMainActivity; any other host makes this cast throw.
		warnTv = ((VisitMainActivity) getActivity()).mMeCountText;
		ConfigOption c = new ConfigOption();
		// Badge requests show no error tip on failure; getUserInfo passes a null config instead.
		c.showErrorTip = false;

		// 处理医生的团通知
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			VisitApp.getInstance().httpExecutor.executeGetRequest(
					APIProtocol.TEAM_DOC_INVITE_DETAIL_URL,
					TeamInviteListResponseBean.class, this, c);
		} else {
			VisitApp.getInstance()
					.httpExecutor
					.executeGetRequest(APIProtocol.FLLOW_ME_CHECK_NEW_URL,
							VisitNewCheckListResponseBean.class, this, c);
		}
		// Must be set before a TeamInviteListResponseBean or DismissWarnEvent is handled, since
		// both handlers use it without a null check.
		teamTipTv = findViewById(R.id.tv_team_tip);

		// Reuses the title bar's searchBt view as the settings button by swapping its background
		// icon and making it visible.
		iv_setting = (ImageView) findViewById(R.id.searchBt); // 设置
		iv_setting.setBackgroundResource(R.drawable.icon_setting);
		iv_setting.setVisibility(View.VISIBLE);
		iv_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getActivity(), SetActivity.class);
				startActivity(it);
			}
		});
	}

	public void onEventMainThread(VisitNewCheckListResponseBean event) {
		// Replies of this type meant for other posters are ignored through the posterClass check.
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
				// Only ever shows the tip; a null or empty list, or a non-zero status, leaves it
				// as it was.
				if (event.data != null && !event.data.isEmpty()
						&& tv_visit_tip != null) {
					tv_visit_tip.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_me));
		tv_verify = (TextView) findViewById(R.id.tv_verify);
		tv_verify.setVisibility(View.VISIBLE);
		layout_my_item14 = findViewById(R.id.layout_my_item14);
		layout_my_item14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();

				intent.setClass(getActivity(), MipcaActivityCapture.class);
				// Started from the host activity, so the scan result with request code 1 goes to
				// the activity's onActivityResult, not to this fragment.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getActivity().startActivityForResult(intent, 1);
			}
		});

		layout_my_item_wdewm = findViewById(R.id.layout_my_item_wdewm);
		layout_my_item_wdewm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent4 = new Intent(getActivity(),
						QRCodeShowActivity2.class);
				// Both extras are "" until the user-info reply has filled them.
				intent4.putExtra("depname", depname);
				intent4.putExtra("hosname", hosname);
				startActivity(intent4);

			}
		});

		layout_my_item12 = findViewById(R.id.layout_my_item12);
		layout_my_item12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent4 = new Intent(getActivity(),
						TeamMemberActivity.class);
				// tKey is read when clicked, so before user info arrives the toast is shown
				// instead of the member list.
				if (!TextUtils.isEmpty(tKey)) {
					intent4.putExtra("teamname", teamName);
					intent4.putExtra("tkey", tKey);
					getActivity().startActivity(intent4);
				} else {
					ToastFactory.showToast(getActivity(), "还未加入到任何团队");
				}
				// Runs on both branches, so the badge is cleared even when the user has no team.
				warnTv.setVisibility(View.GONE);
			}
		});

		layout_my_item1 = findViewById(R.id.layout_my_item1);
		layout_my_item1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getActivity(), TeamManageActivity.class);
				startActivity(it);
			}
		});

		layout_me_profile = findViewById(R.id.layout_me_profile);
		me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_department = (TextView) findViewById(R.id.tv_department);

		tv_item1 = (TextView) findViewById(R.id.tv_item1);
		tv_item12 = (TextView) findViewById(R.id.tv_item12);
		tv_visit_tip = (TextView) findViewById(R.id.tv_visit_tip);

		layout_wdfw = findViewById(R.id.layout_wdfw);
		layout_wdfw.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有认证的提示用户认证
				if (MeFragment.this.isVerify) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MyServiceActivity.class);
					getActivity().startActivity(intent);
				} else {
					ToastFactory.showToast(getActivity(), "请先认证，开启更多线上功能");
				}
			}
		});

		layout_bkzs = findViewById(R.id.layout_bkzs);
		layout_bkzs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
				// The same page host serves this entry and the heritage entry below; only the page
				// name differs.
				intent3.putExtra("url",
						"http://203.0.113.10/GoKnowledge.html");
				getActivity().startActivity(intent3);
			}
		});

		layout_mycc = findViewById(R.id.layout_mycc);
		layout_mycc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 我的传承
				Intent intent3 = new Intent(getActivity(), WebViewActivity.class);
				intent3.putExtra("url",
						"http://203.0.113.10/GoInherit.html");
				getActivity().startActivity(intent3);

			}
		});

		layout_mfhj = findViewById(R.id.layout_mfhj);
		layout_mfhj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 秘方汇集
				Intent intent4 = new Intent(getActivity(),
						YfRecommendActivity.class);
				getActivity().startActivity(intent4);
			}
		});

		layout_hzzx = findViewById(R.id.layout_hzzx);
		layout_hzzx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 我的患者
				Intent it = new Intent();
				it.setClass(getActivity(), CurrentServiceListActivity.class);
				startActivity(it);
			}
		});

		layout_gssb = findViewById(R.id.layout_gssb);
		layout_gssb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getActivity(), EssaysListActivity.class);
				startActivity(it);
			}
		});

		layout_yyzd = findViewById(R.id.layout_yyzd);
		layout_yyzd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getActivity(), GxflActivity.class);
				startActivity(it);
			}
		});

		layout_kjwx = findViewById(R.id.layout_kjwx);
		layout_kjwx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getActivity(), SearchWenxianActivity.class);
				startActivity(it);
			}
		});
	}

	private void addListener() {
		layout_me_profile.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the profile header is routed here; the other rows use their own anonymous
		// listeners.
		switch (v.getId()) {
		// 点击个人头像进行完善个人信息
		case R.id.layout_me_profile:
			Intent it = new Intent();
			// A "doc" user gets the doctor profile and the tab badge cleared; a "pat" user gets
			// the patient profile and the badge stays.
			if ("doc".equals(VisitApp.getUserInfo().getType())) {
				warnTv.setVisibility(View.GONE); // 查看团队通知
				it.setClass(getActivity(), DocInfoActivity.class);
			} else if ("pat".equals(VisitApp.getUserInfo().getType())) {
				it.setClass(getActivity(), PatInfoActivity.class);
			}
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the team tip whatever posted the event; it carries no data.
	 */
	public void onEventMainThread(DismissWarnEvent event) {
		teamTipTv.setVisibility(View.GONE);
	}

	private void getUserInfo() {
		// The uid goes in as a query parameter, and the reply reaches the UserInfoResponseBean
		// handler below.
		String mUid = VisitApp.getUserInfo().getUid();
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.USER_INFO + "?uid=" + mUid,
				UserInfoResponseBean.class, this, null);
	}

	/**
	 * Re-fetches user info so the verification label reflects a change in status.
	 */
	public void onEventMainThread(VerifyEvent event) {
		getUserInfo();
	}

	public void onEventMainThread(final UserInfoResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
				final UserInfoResponseBean.UserInfoInternBean bean = event.data;
				FinalBitmap finalBitmap = VisitApp.getInstance()
						.getFinalBitmap();
				// Asks for a 200×200 scaled image; with realpath "abc" the URL ends in
				// "?id=abc&s=0&w=200&h=200".
				finalBitmap.display(me_iv_myhead, APIProtocol.MAP_URL + "?id="
						+ bean.realpath + "&s=0" // 0 等比例
						+ "&w=" + 200 // size
						+ "&h=" + 200, new BitmapDisplayConfig());
				tv_username.setText(bean.name);
				tv_department.setText(bean.depname);

				// Cached for the QR-code and team handlers, which read these fields only when
				// clicked.
				hosname = bean.hosname;
				depname = bean.depname;
				teamName = bean.teamname;
				tKey = bean.teamkey;

				// The full-screen viewer receives the raw realpath, not the scaled thumbnail URL.
				me_iv_myhead.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ImageViewGestureUI.class);
						intent.putExtra("picUrl", bean.realpath);
						getActivity().startActivity(intent);
					}
				});

				// Replaces the listener from initView with one that behaves the same and reads the
				// just-cached tKey and teamName.
				layout_my_item12.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent4 = new Intent(getActivity(),
								TeamMemberActivity.class);
						if (!TextUtils.isEmpty(tKey)) {
							intent4.putExtra("teamname", teamName);
							intent4.putExtra("tkey", tKey);
							getActivity().startActivity(intent4);
						} else {
							ToastFactory.showToast(getActivity(), "还未加入到任何团队");
						}
						warnTv.setVisibility(View.GONE);
					}
				});
				tv_item12.setText("我的团队");

				// verify codes are 0 not verified, 1 verified, 2 pending and 3 rejected. Only 1
				// sets isVerify, which gates "my service". Nothing here sets it back to false.
				// Case 1 shows the layout's text again.
				switch (bean.verify) {
				case 0:
					tv_verify.setText("去认证");
					tv_verify.setTextColor(Color.RED);
					break;
				case 1:
					isVerify = true;
					tv_verify.setText("已认证");
					tv_verify.setTextColor(getResources().getColor(R.color.orange));
					break;
				case 2:
					tv_verify.setText("认证中");
					tv_verify.setTextColor(0xff6699ff);
					break;
				case 3:
					tv_verify.setText("认证未通过");
					tv_verify.setTextColor(Color.RED);
					break;

				default:
					break;
				}

			}

		}
	}

	/**
	 * Shows the team tip for a non-empty invite list and hides it for null or empty; a non-zero
	 * status leaves it unchanged.
	 */
	public void onEventMainThread(TeamInviteListResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status == 0) {
				if (event.data != null && !event.data.isEmpty()) {
					teamTipTv.setVisibility(View.VISIBLE);
				} else {
					teamTipTv.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreate; it runs before super.onDestroy so no reply is
		// delivered to a fragment being destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Public constant for the QR-code request code.
	 */
	public static final int REQUEST_CODE_QRCODE = 200;
}
