/*
 * Displays a local image file decoded at reduced size through AppUtil.handleTakePicture. When
 * needdelete is set, a delete button posts a DeleteLocalFileEvent carrying the same path and then
 * finishes; nothing here deletes the file itself.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.util.AppUtil;

import de.greenrobot.event.EventBus;

/**
 * 类描述： 查看本地图片 (filepath), needdelete 时可删除
 */
public class ImageViewLocalGestureUI extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_view_gesture, "查看图片");
		final String filepath = getIntent().getStringExtra("filepath");
		((ImageView) findViewById(R.id.image_iv)).setImageBitmap(AppUtil.handleTakePicture(filepath));
		if (getIntent().getBooleanExtra("needdelete", false)) {
			title_right_tv.setVisibility(View.VISIBLE);
			title_right_tv.setText("删除");
			title_right_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DeleteLocalFileEvent event = new DeleteLocalFileEvent();
					event.filePath = filepath;
					EventBus.getDefault().post(event);
					finish();
				}
			});
		}
	}
}
