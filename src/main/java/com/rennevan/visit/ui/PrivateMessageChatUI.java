/*
 * Runs one chat session for the ConversationBean passed in the conversation extra. Creation
 * registers the session id with ChatManager and, if the IM service is running, subscribes it
 * there; onDestroy unregisters it again. Incoming IMService2.ChatMessage events for this sid are
 * appended to a simple text list, and sending goes straight through the running service. Group
 * sessions get a details button, while one-to-one sessions get a rating button instead.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.FinishEvent;
import com.rennevan.visit.http.requestBean.ChatRatingSubmitModel;
import com.rennevan.visit.im.ChatManager;
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.im.IMService2;

/**
 * 类描述： 聊天界面。 uid 为空的会话是群聊
 */
public class PrivateMessageChatUI extends BaseActivity {

	ConversationBean conversation;
	EditText mInputEditText;
	ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		conversation = (ConversationBean) getIntent().getSerializableExtra("conversation");
		// The conversation extra must be present, because its name is read here with no null
		// check.
		setContentView(R.layout.layout_private_message_chat, conversation.name);
		ChatManager.getChatManager().addChat(conversation.sid);
		if (VisitApp.getInstance().getRunningIMService() != null) {
			VisitApp.getInstance().getRunningIMService().subscribeChat(conversation.sid);
		}

		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.chat_listview)).setAdapter(mAdapter);
		mInputEditText = (EditText) findViewById(R.id.chat_input_et);
		mInputEditText.setText(getIntent().getStringExtra("sendmsg"));

		findViewById(R.id.chat_send_bt).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = mInputEditText.getText().toString().trim();
				IMService2 service = VisitApp.getInstance().getRunningIMService();
				// Blank input, or no running IM service, leaves the text in the box untouched; the
				// box is cleared only after a send has been handed to the service.
				if (!TextUtils.isEmpty(text) && service != null) {
					service.sendMessage(conversation, text);
					mInputEditText.setText("");
				}
			}
		});

		// An empty or null uid marks a group chat, and this one flag decides both the details
		// button and the rating button visibility.
		boolean isGroup = TextUtils.isEmpty(conversation.uid);
		if (isGroup) {
			title_right_tv.setText("群聊明细");
			title_right_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PrivateMessageChatUI.this, GroupChatInfoDetailActivity.class);
					intent.putExtra("sid", conversation.sid);
					intent.putExtra("groupname", conversation.name);
					startActivity(intent);
				}
			});
		}

		View ratingButton = findViewById(R.id.chat_rating_bt);
		ratingButton.setVisibility(isGroup ? View.GONE : View.VISIBLE);
		ratingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChatRatingSubmitModel rating = new ChatRatingSubmitModel();
				rating.sid = conversation.sid;
				Intent intent = new Intent(PrivateMessageChatUI.this, ChatRatingActivity.class);
				intent.putExtra("rating", rating);
				startActivity(intent);
			}
		});
	}

	public void onEventMainThread(IMService2.ChatMessage msg) {
		if (conversation.sid.equals(msg.sid)) {
			// System messages show their content alone; all others are prefixed with the sender
			// name, so uname A with content hi becomes A：hi.
			mAdapter.add(msg.type == IMService2.TYPE_SYSTEM ? msg.content : msg.uname + "：" + msg.content);
		}
	}

	public void onEventMainThread(FinishEvent event) {
		finish();
	}

	@Override
	protected void onDestroy() {
		ChatManager.getChatManager().removeChat(conversation.sid);
		super.onDestroy();
	}

}
