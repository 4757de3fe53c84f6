/*
 * Handles broadcast intents whose extras carry an integer "action". Action 10001 carries a payload
 * byte array that is parsed as JSON. Only messages of type "notification" become a status-bar
 * notification. Action 10002 carries a client id. When it differs from the stored one, it goes
 * into VisitApp.cid and, if a user is logged in, is posted to the server and saved in Preferences.
 * Each onReceive refreshes mContext and mNotificationManager before the helpers use them.
 */
package com.rennevan.visit.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.PushDataBean;
import com.rennevan.visit.db.Preferences;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.CIDUpdateRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.JsonUtil;
import com.rennevan.visit.util.TextUtil;

/**
 * 个推消息接收类，过滤通知类信息
 */
public class GE_PushReceiver extends BroadcastReceiver {

	/**
	 * Replaced at the start of every onReceive; the helper methods read it instead of taking a
	 * context parameter.
	 */
	private Context mContext;
	private NotificationManager mNotificationManager;
	private static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		Bundle bundle = intent.getExtras();
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (bundle != null) {
			switch (bundle.getInt("action")) {
			case 10001:// 透传消息
				byte[] payload = bundle.getByteArray("payload");// 获取透传的
				if (payload != null) {
					try {
						// String(byte[]) decodes with the platform default charset. Any parse
						// failure is swallowed by the empty catch, so the message is simply
						// dropped.
						String data = new String(payload);
						PushDataBean mPushDataBean = JsonUtil.getPushDataBean(data);
						if ("notification".equals(mPushDataBean.type)) {// 根据type过滤消息类别
							// 显示通知栏
							showStatusBarNotifications(mPushDataBean);
						}

					} catch (Exception e) {
					}
				}
				break;
			case 10002:// 过滤newCid在本地的更新
				String newCid = bundle.getString("clientid");
				if (!TextUtil.isEmpty(newCid)) {
					Preferences mPreferences = Preferences.getInstance(mContext);
					String oldCid = mPreferences.getCid();
					// An id equal to the stored one is ignored. The stored id changes only when
					// cidUpdate runs with a logged-in user, so without a user the same new id is
					// handled again on each broadcast.
					if (!oldCid.equals(newCid)) {
						VisitApp.cid = newCid;
						// 上传给服务器
						cidUpdate(VisitApp.cid);
					}
				}
				break;

			default:
				break;
			}//switch
		}//if
	}// onReceive

	/**
	 * 显示信息
	 * 
	 * @param bean
	 */
	private void showStatusBarNotifications(PushDataBean bean) {
		
		if(bean == null || bean.data == null){
			return;
		}
		
		// The target activity is found by this action string plus the default category.
		// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context
		// such as a receiver.
		Intent intent = new Intent("com.rennevan.visit.ui.NotificationActivity");
		intent.putExtra("from_push", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		String title = bean.data.title;
		String content =bean.data.content;
		
		// Request code 0 with FLAG_UPDATE_CURRENT makes every push notification share one
		// PendingIntent, whose extras are replaced by the latest.
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(mContext).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(title).setWhen(System.currentTimeMillis()).setContentTitle(title)
				.setContentText(content).setContentIntent(pendingIntent).build();
		// Plain assignment replaces any flags and defaults the builder set. The notification is
		// dismissed when tapped and plays the default sound.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		// 取消通知
		mNotificationManager.cancel(NOTIFICATION_ID);
		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	/**
	 * 上传cid到服务器
	 */
	private void cidUpdate(String cid) {
		if(VisitApp.getUserInfo() != null){
			CIDUpdateRequestBean bean=new CIDUpdateRequestBean();
			bean.uid=VisitApp.getUserInfo().getUid();
			bean.cid=cid;		
			ConfigOption c=new ConfigOption();
			c.showErrorTip=false;
			VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.CID_UPDATE, bean, NewBaseResponseBean.class, this, c);
			// The id is saved locally right after the request is sent, not after the server
			// answers.
			Preferences.getInstance(mContext).setCid(cid);
		}
	}
	
}
