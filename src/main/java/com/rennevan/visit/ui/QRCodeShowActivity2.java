/*
 * Shows the current user's own QR code. The name, avatar path and uid come from
 * VisitApp.mUserInfo, and the hospital and department names come from Intent extras. It uses
 * layout_qrcode_show2. The QR image is requested by uid with the selector s=1, and the loaded
 * bitmap is kept in mBitmap. The title bar's save button copies that bitmap to the gallery once it
 * has loaded.
 */
package com.rennevan.visit.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ImageUtils;
import com.rennevan.visit.util.ToastFactory;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 二维码展示页面
 */
public class QRCodeShowActivity2 extends BaseActivity {

	private ImageView me_iv_myhead;
	private TextView docNameTextView;
	private TextView statusTextView;
	private ImageView qrcode_iv;

	/**
	 * Taken from the extras. They are shown separated by a space, so "A" and "B" give "A B".
	 */
	private String hosname, depname;

	/**
	 * Null until onLoadingComplete runs, and it stays null if loading fails or is cancelled.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		depname = getIntent().getStringExtra("depname");
		hosname = getIntent().getStringExtra("hosname");

		setContentView(R.layout.layout_qrcode_show2, "我的二维码");

		me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
		qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
		docNameTextView = (TextView) findViewById(R.id.tv_username);
		statusTextView = (TextView) findViewById(R.id.tv_status);

		// Reads VisitApp.mUserInfo directly, so that static must already be populated when this
		// screen opens.
		docNameTextView.setText(VisitApp.mUserInfo.getName());

		statusTextView.setText(hosname + " " + depname);

		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		// The request is MAP_URL?id=<user realpath>&s=0&w=200&h=200, for the header avatar.
		finalBitmap
				.display(me_iv_myhead,
						new StringBuilder(APIProtocol.MAP_URL).append("?id=")
								.append(VisitApp.mUserInfo.getRealpath())
								.append("&s=0").append("&w=").append(200)
								.append("&h=").append(200).toString(),
						new BitmapDisplayConfig());

		// The fallback of 1000 applies when the screen width is zero or less. The size sent is
		// twice the width, for example 720 becomes 1440.
		int width = VisitApp.mScreenWidth > 0 ? VisitApp.mScreenWidth : 1000;
		// Unlike the team and disease screens, the id here is the bare uid with no prefix.
		String url = APIProtocol.IMGXQ_MAKE_URL + "?id="
				+ VisitApp.mUserInfo.getUid() + "&s=1&size=" + width * 2;
		// No view is passed to the loader, so the completion callback sets qrcode_iv itself.
		ImageLoader.getInstance().loadImage(url,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
						closeLoadingDialog();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						closeLoadingDialog();
						mBitmap = loadedImage;
						qrcode_iv.setImageBitmap(mBitmap);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						closeLoadingDialog();
						ToastFactory.showToast(getApplicationContext(),
								"二维码生成失败,请检查网络");
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						// The dialog opened here is closed by the cancel, complete and failed
						// callbacks.
						showLoadingDialog();
					}
				});

		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("保存");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips saving while no bitmap has loaded or after it has been recycled.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					ImageUtils.saveImageToGallery(getApplicationContext(),
							mBitmap);
				}
			}
		});
	}
}
