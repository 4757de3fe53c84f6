package com.rennevan.visit.im;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.MQTTConfigInfoInternalResponseBean;
import com.rennevan.visit.http.responseBean.MQTTConfigInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.PrivateMessageChatUI;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 即时通讯服务: 取 MQTT 配置, 连接服务器, 订阅主题, 收发消息。
 * 会话的主题为 roottopic + "/" + sid, 消息为 ChatMessage 的 JSON。
 */
public class IMService2 extends Service implements MqttCallback {

	public static final int TYPE_TEXT = 0;
	public static final int TYPE_SYSTEM = 1;

	public MQTTConfigInfoInternalResponseBean mMqttConfigBean;

	private MqttAsyncClient mClient;
	private NetWorkState mNetWorkState;
	/** 群聊等额外订阅的主题, 重连后再次订阅 */
	private List<String> mTopics = new ArrayList<String>();
	private Gson mGson = new Gson();

	/**
	 * 一条消息
	 */
	public static class ChatMessage {
		public String sid;
		public String name;
		public String uid;
		public String uname;
		public int type;
		public String content;
		public long ctime;
	}

	private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			mNetWorkState.updateCurrentNetWorkState(info);
			if (mNetWorkState.shouldReconnected) {
				connect();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		VisitApp.getInstance().mIMService = this;
		EventBus.getDefault().register(this);
		mNetWorkState = new NetWorkState(this);
		registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mMqttConfigBean == null) {
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.MQTT_CONFIG_URL, MQTTConfigInfoResponseBean.class, this, null);
			return START_STICKY;
		}
		if (intent == null) {
			return START_STICKY;
		}
		String action = intent.getAction();
		if ("COM.PHOTO_ME.MOBILE.ANDROID.IM.SUBSCRIBE".equals(action)
				|| "COM.PHOTO_ME.MOBILE.ANDROID.IM.EDITMEMBER".equals(action)) {
			String sid = intent.getStringExtra("INTENT_DATA_KEY_MQTT_SID");
			ArrayList<String> unames = intent.getStringArrayListExtra("INTENT_DATA_KEY_MQTT_UNAMES");
			String names = TextUtils.join("、", unames);
			ConversationBean c = new ConversationBean();
			c.sid = sid;
			c.uid = "";
			c.uuid = "";
			subscribe(getTopic(sid));
			if ("COM.PHOTO_ME.MOBILE.ANDROID.IM.SUBSCRIBE".equals(action)) {
				c.name = names;
				Intent chat = new Intent(this, PrivateMessageChatUI.class);
				chat.putExtra("conversation", c);
				chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(chat);
				sendSystemMessage(c, VisitApp.getUserInfo().getName() + "邀请" + names + "加入了群聊");
			} else {
				c.name = intent.getStringExtra("INTENT_DATA_KEY_MQTT_GROUP_NAME");
				if ("INTENT_DATA_VALUE_MQTT_GROUP_ADD".equals(intent.getStringExtra("INTENT_DATA_KEY_MQTT_GROUP_EDIT"))) {
					sendSystemMessage(c, names + "加入了群聊");
				} else {
					sendSystemMessage(c, names + "被移出了群聊");
				}
			}
		}
		return START_STICKY;
	}

	public void onEventMainThread(MQTTConfigInfoResponseBean event) {
		if (event.requestParams.posterClass == getClass() && event.status == 0 && event.data != null) {
			mMqttConfigBean = event.data;
			connect();
		}
	}

	private void connect() {
		if (mMqttConfigBean == null) {
			return;
		}
		try {
			if (mClient == null) {
				mClient = new MqttAsyncClient("tcp://" + mMqttConfigBean.host + ":" + mMqttConfigBean.port, MqttAsyncClient.generateClientId(), new MemoryPersistence());
				mClient.setCallback(this);
			}
			if (!mClient.isConnected()) {
				MqttConnectOptions options = new MqttConnectOptions();
				options.setCleanSession(true);
				mClient.connect(options, null, new IMqttActionListener() {
					@Override
					public void onSuccess(IMqttToken asyncActionToken) {
						doSubscribe();
						for (String topic : new ArrayList<String>(mTopics)) {
							subscribe(topic);
						}
					}

					@Override
					public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
						exception.printStackTrace();
					}
				});
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 订阅 roottopic 和 teamtopic
	 */
	public void doSubscribe() {
		subscribe(mMqttConfigBean.roottopic);
		if (!TextUtils.isEmpty(mMqttConfigBean.teamtopic)) {
			subscribe(mMqttConfigBean.teamtopic);
		}
	}

	private void subscribe(String topic) {
		if (!mTopics.contains(topic)) {
			mTopics.add(topic);
		}
		if (mClient != null && mClient.isConnected()) {
			try {
				mClient.subscribe(topic, 1);
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}
	}

	/** 打开的会话先订阅, 对方先发的消息也能收到 */
	public void subscribeChat(String sid) {
		if (mMqttConfigBean != null) {
			subscribe(getTopic(sid));
		}
	}

	private String getTopic(String sid) {
		return mMqttConfigBean.roottopic + "/" + sid;
	}

	public void sendMessage(ConversationBean c, String text) {
		publish(c, TYPE_TEXT, text);
	}

	public void sendSystemMessage(ConversationBean c, String text) {
		publish(c, TYPE_SYSTEM, text);
	}

	private void publish(ConversationBean c, int type, String text) {
		ChatMessage msg = new ChatMessage();
		msg.sid = c.sid;
		msg.name = c.name;
		msg.uid = VisitApp.getUserInfo().getUid();
		msg.uname = VisitApp.getUserInfo().getName();
		msg.type = type;
		msg.content = text;
		msg.ctime = System.currentTimeMillis();
		subscribe(getTopic(c.sid));
		try {
			mClient.publish(getTopic(c.sid), mGson.toJson(msg).getBytes("UTF-8"), 1, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
		ChatMessage msg = mGson.fromJson(new String(message.getPayload(), "UTF-8"), ChatMessage.class);
		// 只交给屏幕上的会话
		if (msg != null && ChatManager.getChatManager().isChating(msg.sid)) {
			EventBus.getDefault().post(msg);
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mNetReceiver);
		EventBus.getDefault().unregister(this);
		VisitApp.getInstance().mIMService = null;
		try {
			if (mClient != null && mClient.isConnected()) {
				mClient.disconnect();
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
