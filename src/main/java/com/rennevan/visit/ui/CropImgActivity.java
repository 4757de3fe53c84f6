/*
 * Previews an avatar image and uploads it. onCreate decodes the image at the path in the "url"
 * extra into mBitmap and shows it. Confirm writes that bitmap as a JPEG to a fixed file and sends
 * the file to the avatar upload endpoint. A successful reply for this class posts
 * ChangeAvatarEvent and closes the screen.
 */
package com.rennevan.visit.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 头像确认: 显示相册或相机的图片("url"), 确定后存为 IMAGE_PATH + IMAGE_NAME 并上传
 */
public class CropImgActivity extends BaseActivity {

	ImageView crop_iv;
	/**
	 * Kept so that the confirm handler compresses the same bitmap that is shown.
	 */
	Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_crop_img, "头像");
		crop_iv = (ImageView) findViewById(R.id.crop_iv);
		mBitmap = AppUtil.handleTakePicture(getIntent().getStringExtra("url"));
		crop_iv.setImageBitmap(mBitmap);

		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The path is fixed, so each upload overwrites the previous file; mkdirs creates
				// any missing folders and does nothing if they already exist.
				File file = new File(Constants.IMAGE_PATH + Constants.IMAGE_NAME);
				file.getParentFile().mkdirs();
				try {
					FileOutputStream out = new FileOutputStream(file);
					// Quality 90 on the 0 to 100 scale.
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The upload call takes a list; here it holds one file and no extra params.
				List<File> files = new ArrayList<File>();
				files.add(file);
				mHttpExecutor.executeUploadRequest(APIProtocol.AVATAR_UPLOAD_URL, null,
						files, NewBaseResponseBean.class, CropImgActivity.this, null);
			}
		});
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (responseBean.requestParams.posterClass != getClass())
			return;
		// There is no URL check here, so any NewBaseResponseBean for this class with status 0
		// counts as a successful upload.
		if (responseBean.status == 0) {
			EventBus.getDefault().post(new ChangeAvatarEvent());
			finish();
		}
	}
}
