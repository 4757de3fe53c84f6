package com.rennevan.visit.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.AboutInfoResponseBean;
import com.rennevan.visit.http.responseBean.UpdateCheckResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener{

	private View layout_feed_back;							//意见反馈
	private View layout_policy;						//隐私策略
	private View layout_copyright;							//版权声明
	private View layout_serve_protocol; 					//服务协议
	private View layout_introduce; 							//应用介绍
	private View layout_check_update ;						//检查更新
	private TextView tv_copyright ;							//版权声明
	private TextView tv_versionName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about_us, getString(R.string.about_us));
		// Set before any click can happen, because the click and response handlers build their
		// intents with mContext.
		mContext = this;
		findViews();
		addListener();
	}
	
    private void findViews() {
    	tv_copyright = (TextView)findViewById(R.id.tv_copyright);
    	layout_feed_back = findViewById(R.id.layout_feed_back);
    	layout_policy = findViewById(R.id.layout_policy);
    	layout_copyright = findViewById(R.id.layout_copyright);
    	layout_serve_protocol = findViewById(R.id.layout_serve_protocol);
    	layout_introduce = findViewById(R.id.layout_introduce);
    	layout_check_update = findViewById(R.id.layout_check_update);
    	// 应用版本：0 患者版，1 医生版，2 针灸科版；当前为医生版
    	switch (1) {
    	case 1:
    		findViewById(R.id.logo_iv).setBackgroundResource(R.drawable.ic_launcher);
    		break;
    	case 2:
    		findViewById(R.id.logo_iv).setBackgroundResource(R.drawable.logo_doc_zj);
    		break;
    	default:
    		break;
    	}
		this.tv_versionName = (TextView)findViewById(R.id.tv_versionName);
		// Stays empty if the edition matches no case, so only the version number is shown. With
		// edition 1 the line is the doctor prefix followed by VisitApp's mVersion.
		String type ="";
		switch (1) {
		case 0:
			type = "康和 ";
			tv_copyright.setText("杏林通");
			break;
		case 1:
			type =  "康和医生 ";
			tv_copyright.setText("杏林通医生版");
			break;
		case 2:
			type = "中医院针灸科 ";
			tv_copyright.setText("中医院针灸科");
			break;
		default:
			break;
		}
	    this.tv_versionName.setText(type+VisitApp.getInstance().mVersion);
	}
    
    private void addListener() {
    	layout_feed_back.setOnClickListener(this);
    	layout_policy.setOnClickListener(this);
    	layout_copyright.setOnClickListener(this);
    	layout_serve_protocol.setOnClickListener(this);
    	layout_introduce.setOnClickListener(this);
    	layout_check_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.layout_feed_back){
			Intent it = new Intent();
	        it.setClass(mContext, FeedbackActivity.class);
	        startActivity(it);
		}else if(id==R.id.layout_policy){
			ConfigOption c=new ConfigOption();
			c.id=R.id.layout_policy;
			mHttpExecutor.executeGetRequest(APIProtocol.ABOUT_US_CPC_URL + "?type=policy", AboutInfoResponseBean.class, this, c);
		}else if(id==R.id.layout_copyright){
			ConfigOption c=new ConfigOption();
			c.id=R.id.layout_copyright;
			mHttpExecutor.executeGetRequest(APIProtocol.ABOUT_US_CPC_URL + "?type=copyright", AboutInfoResponseBean.class, this, c);
		}else if(id==R.id.layout_serve_protocol){
			ConfigOption c=new ConfigOption();
			c.id=R.id.layout_serve_protocol;
			mHttpExecutor.executeGetRequest(APIProtocol.ABOUT_US_CPC_URL + "?type=contract", AboutInfoResponseBean.class, this, c);
		}else if(id==R.id.layout_introduce){
			// Unlike the other rows it passes null options. The query uses the installed version
			// name from CommonUtil.
			mHttpExecutor.executeGetRequest(APIProtocol.ABOUT_US_VERSION_FUNCTION_URL + "?version=" + CommonUtil.getVersionName(this), AboutInfoResponseBean.class, this, null);
		}else if(id==R.id.layout_check_update){
			ConfigOption c=new ConfigOption();
			// The update query combines mtp=1, the current mVersion and an apptype from the fixed
			// edition, so edition 1 sends DOC. showErrorTip is turned off for this request.
			c.showErrorTip=false;
			String type ="";
			switch (1) {
			case 0:
				type = "PAT";
				break;
			case 1:
				type =  "DOC";
				break;
			case 2:
				type = "ZJ";
				break;
			default:
				break;
			}
			mHttpExecutor.executeGetRequest(APIProtocol.UPDATE_CHECK + "?mtp=1&version=" + VisitApp.getInstance().mVersion+"&apptype="+type, UpdateCheckResponseBean.class, this, c);
		}
	}
	
	public void onEventMainThread(UpdateCheckResponseBean event) {
		// Responses with another posterClass belong to other screens and are ignored here.
		if (event != null && event.requestParams.posterClass == getClass()) {
			// A non-zero status or missing data ends silently, without any toast.
			if (event.status != 0) {

				return;
			}
			if (event.data == null) {

				return;
			}
			// utype 0 shows an up-to-date toast, 1 offers an optional upgrade, and 2 is a forced
			// update. In the forced case the dialog is not cancelable and its cancel button also
			// finishes this activity.
			switch (event.data.utype) {
			case 0://无更新
				ToastFactory.showToast(getApplicationContext(), "当前已是最新版本");
				break;
			case 1: //普通更新
				final CustomDialog1 dialog = new CustomDialog1(this);
				dialog.setTitle("发现新版本:" + event.data.name);
				dialog.setMessage(event.data.descs);
				dialog.setNegativeButton("升级", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The upgrade button hands data.url to whichever app handles ACTION_VIEW
						// for it.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data.url)));
					}
				});
				dialog.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case 2://强制更新
				final CustomDialog1 dialog1 = new CustomDialog1(this);
				dialog1.setTitle("发现新版本:" + event.data.name);
				dialog1.setMessage(event.data.descs);
				dialog1.setCancelable(false);		
				dialog1.setNegativeButton("升级", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.data.url)));
					}
				});
				dialog1.setPositiveButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog1.dismiss();
						// Declining a forced update closes this screen.
						finish();
					}
				});
				dialog1.show();
				break;
			default:
				break;
			}
		}
	}
	
	public void onEventMainThread(AboutInfoResponseBean event) {
		if (event != null && event.requestParams.posterClass == getClass()) {
			if (event.status != 0) {
				// A non-zero status shows the server's statusText instead of opening a page.
				ToastFactory.showToast(this, event.statusText);
			} else {
				
				Intent it = new Intent();
		        it.setClass(mContext, WebViewActivity.class);
		        // The returned url is appended to TEST_SERVER to form the address the web view
		        // loads.
		        it.putExtra("url", APIProtocol.TEST_SERVER+event.data.url);
		        startActivity(it);
			}
		}
	}
    
}
