/*
 * Runs a two-step sign-in. The button validates the input and posts a login request. The login
 * response stores uid and token on the shared HTTP executor and requests the user profile. The
 * profile response stores the profile in VisitApp and swaps this screen for the main one. Each
 * handler drops beans posted by other classes or with a non-zero status, so a failed step simply
 * ends the chain.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.requestBean.LoginRequestBean;
import com.rennevan.visit.http.responseBean.LoginResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

/**
 * 登录: 手机号和密码, 成功后取用户信息, 进入主界面
 */
public class LoginActivity extends BaseActivity {

	private EditText mPhoneEt, mPwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login, "登录");
		findViewById(R.id.title_back).setVisibility(View.GONE);
		mPhoneEt = (EditText) findViewById(R.id.et_phone);
		mPwdEt = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.btn_login).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phone number is trimmed, but the password is sent exactly as typed, so
				// spaces inside or around it count.
				String phone = mPhoneEt.getText().toString().trim();
				String pwd = mPwdEt.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					ToastFactory.showToast(mContext, "请输入手机号");
				} else if (TextUtils.isEmpty(pwd)) {
					ToastFactory.showToast(mContext, "请输入密码");
				} else {
					LoginRequestBean bean = new LoginRequestBean();
					bean.mobile = phone;
					bean.pwd = pwd;
					mHttpExecutor.executePostRequest(APIProtocol.LOGIN_URL, bean, LoginResponseBean.class, LoginActivity.this, null);
				}
			}
		});
	}

	public void onEventMainThread(LoginResponseBean bean) {
		if (bean.requestParams.posterClass != getClass() || bean.status != 0) {
			return;
		}
		// uid and token are stored before the profile request is issued; that request also carries
		// uid explicitly in its query string.
		mHttpExecutor.uid = bean.data.uid;
		mHttpExecutor.token = bean.data.token;
		mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid=" + bean.data.uid, UserInfoResponseBean.class, this, null);
	}

	public void onEventMainThread(UserInfoResponseBean bean) {
		if (bean.requestParams.posterClass != getClass() || bean.status != 0) {
			return;
		}
		VisitApp.mUserInfo = bean.data;
		startActivity(new Intent(this, VisitMainActivity.class));
		finish();
	}
}
