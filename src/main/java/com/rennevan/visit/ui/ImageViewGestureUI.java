/*
 * Shows one server image through the app's shared bitmap loader, with the URL built from MAP_URL
 * plus the picUrl extra as the id query value. When needdelete is true, a right-hand title button
 * posts DeletePicEvent and closes the screen, so any actual removal is left to the event's
 * subscribers.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

/**
 * 类描述： 查看服务器图片 (picUrl 为图片 id), needdelete 时可删除
 */
public class ImageViewGestureUI extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_view_gesture, "查看图片");
		final String picUrl = getIntent().getStringExtra("picUrl");
		VisitApp.getInstance().getFinalBitmap().display((ImageView) findViewById(R.id.image_iv),
				APIProtocol.MAP_URL + "?id=" + picUrl);
		if (getIntent().getBooleanExtra("needdelete", false)) {
			title_right_tv.setVisibility(View.VISIBLE);
			title_right_tv.setText("删除");
			title_right_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DeletePicEvent event = new DeletePicEvent();
					// realPath gets the picUrl id string exactly as it was passed in, not a file
					// path.
					event.realPath = picUrl;
					EventBus.getDefault().post(event);
					finish();
				}
			});
		}
	}
}
