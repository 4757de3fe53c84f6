/*
 * Shows one literature entry, identified by the "wxuuid" extra, and lets the user ask an
 * administrator for its full text. The detail GET on create fills the text views. The button
 * starts a chain of calls: a GET for the manager stores name and uid, a POST starts a private
 * session with that uid, and a returned session id opens PrivateMessageChatUI with a prefilled
 * request message. Each handler acts only on successful responses that carry data and were posted
 * by this class.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.requestBean.P2pStartRequestBean;
import com.rennevan.visit.http.responseBean.ManagerResponseBean;
import com.rennevan.visit.http.responseBean.P2pStartResponseBean;
import com.rennevan.visit.http.responseBean.WenxianDetailResponseBean;
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.protocol.APIProtocol;

public class WenxianDetailActivity extends BaseActivity {
    	
	/**
	 * These show, in order, the response fields title, author, wenxian, nianfen, yyl and jianjie.
	 * tv2's title is also reused in the chat message.
	 */
	private TextView tv2,tv3,tv4,tv5,tv6,tv7;
	private String wxuuid;//文献uuid
	
	/**
	 * These are set by the manager response and read later by the session handler, so that handler
	 * relies on the manager response having arrived first.
	 */
	private String name;
	private String uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_wenxian_detail, "文献明细");
		wxuuid=getIntent().getStringExtra("wxuuid");
		
		tv2=(TextView) findViewById(R.id.tv_2);
		tv3=(TextView) findViewById(R.id.tv_3);
		tv4=(TextView) findViewById(R.id.tv_4);
		tv5=(TextView) findViewById(R.id.tv_5);
		tv6=(TextView) findViewById(R.id.tv_6);
		tv7=(TextView) findViewById(R.id.tv_7);
		
		findViewById(R.id.btn_wenxian).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mHttpExecutor.executeGetRequest(APIProtocol.WENXIAN_MANAGER_URL, ManagerResponseBean.class,WenxianDetailActivity.this, null);
			}
			
		});
		
		postRequest();
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.WENXIAN_SIGNAL_URL+"?wxuuid="+wxuuid, WenxianDetailResponseBean.class,
				this, null);
	}
	
	public void onEventMainThread(ManagerResponseBean event) {
		if (event != null && event.requestParams.posterClass == this.getClass() && event.status==0&&event.data!=null) {
			name=event.data.name;
			uid=event.data.uid;
			
			P2pStartRequestBean r = new P2pStartRequestBean();
			r.cuid = uid;
			// The session id is sent empty. The id the chat uses comes back in the response's
			// data.sid.
			r.sid = "";
			mHttpExecutor.executePostRequest(APIProtocol.MQTT_P2P_START_URL, r, P2pStartResponseBean.class,
					this, null);
		}
	}
	
	public void onEventMainThread(P2pStartResponseBean event) {
		if (event != null && event.requestParams.posterClass == this.getClass() && event.status==0&&event.data!=null) {
			P2pStartResponseBean.P2pStartInternalResponseBean data = event.data;
			if (data != null) {
				// Without a non-empty sid no chat opens and nothing is shown to the user.
				if (!TextUtils.isEmpty(data.sid)) {
					
					ConversationBean c=new ConversationBean();
					c.name=name;
					c.sid=data.sid;
					c.uid=uid;
					// Both uid and uuid on the conversation are set to the manager's uid.
					c.uuid=uid;
					
					// The message combines the manager name, the logged-in user's name, and tv2's
					// current text. If the detail response has not filled tv2 yet, the layout's
					// initial text goes into the message.
					String sendmsg="尊敬的管理员"+name+"，您好！我是"+VisitApp.getUserInfo().getName()+"，现在我需要文献【"+tv2.getText().toString()+"】的详细内容，请您将文献地址发我即可。非常感谢！";
					
					Intent intent = new Intent(this, PrivateMessageChatUI.class);
					intent.putExtra("conversation", c);
					intent.putExtra("sendmsg", sendmsg);
					startActivity(intent);
				}
			}
		}
	}
	
	public void onEventMainThread(WenxianDetailResponseBean event) {
		if (event != null && event.requestParams.posterClass == this.getClass() && event.status==0&&event.data!=null) {
			
			// Each field overwrites its view only when non-empty, so missing values keep the
			// layout's text.
			if(!TextUtils.isEmpty(event.data.title)){
				tv2.setText(event.data.title);
			}
			if(!TextUtils.isEmpty(event.data.author)){
				tv3.setText(event.data.author);
			}
			if(!TextUtils.isEmpty(event.data.wenxian)){
				tv4.setText(event.data.wenxian);
			}
			if(!TextUtils.isEmpty(event.data.nianfen)){
				tv5.setText(event.data.nianfen);
			}
			if(!TextUtils.isEmpty(event.data.yyl)){
				tv6.setText(event.data.yyl);
			}
			if(!TextUtils.isEmpty(event.data.jianjie)){
				tv7.setText(event.data.jianjie);
			}
		}
	}
}
