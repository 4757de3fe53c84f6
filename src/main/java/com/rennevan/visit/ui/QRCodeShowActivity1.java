/*
 * Shows the QR code for joining a disease group. A description line uses disname. The name line
 * shows docname, and the status line joins the hospital and department names. The avatar is loaded
 * from MAP_URL using realpath. The QR image is requested with an id made of diskey and docuid and
 * the selector s=3. Loading shows a dialog, and on success the bitmap is kept in mBitmap. The
 * title bar's save button stores that bitmap in the gallery, but only once it has loaded.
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
public class QRCodeShowActivity1 extends BaseActivity {

	private ImageView me_iv_myhead;
	/**
	 * All four values are Intent extras read in onCreate. diskey and docuid form the QR id, and
	 * disname fills the description.
	 */
	private String docname, docuid, disname, diskey;
	private TextView docNameTextView;
	private TextView statusTextView;
	private ImageView qrcode_iv;

	/**
	 * Only used to build the status line, separated by a dash.
	 */
	private String hosname, depname;

	/**
	 * Used as the avatar image id. A missing extra puts the text "null" into the URL.
	 */
	private String realpath;

	private Bitmap mBitmap;

	private TextView des_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every extra is read before setContentView. Each stays null when the caller does not
		// supply it.
		realpath = getIntent().getStringExtra("realpath");
		disname = getIntent().getStringExtra("disname");
		diskey = getIntent().getStringExtra("diskey");
		hosname = getIntent().getStringExtra("hosname");
		docname = getIntent().getStringExtra("docname");
		docuid = getIntent().getStringExtra("docuid");
		depname = getIntent().getStringExtra("depname");

		setContentView(R.layout.layout_qrcode_show, "病症二维码");

		des_tv = (TextView) findViewById(R.id.des_tv);
		// With disname "X" this reads the fixed prompt followed by X and the fixed suffix. A null
		// disname shows as "null".
		des_tv.setText("扫一扫二维码，加入到" + disname + "专病");
		me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
		qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
		docNameTextView = (TextView) findViewById(R.id.tv_username);
		statusTextView = (TextView) findViewById(R.id.tv_status);

		docNameTextView.setText(docname);

		// A hospital "A" and department "B" give "A-B".
		statusTextView.setText(hosname + "-" + depname);

		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		// The request is MAP_URL?id=<realpath>&s=0&w=200&h=200, shown in the header avatar view.
		finalBitmap
				.display(me_iv_myhead,
						new StringBuilder(APIProtocol.MAP_URL).append("?id=")
								.append(realpath).append("&s=0").append("&w=")
								.append(200).append("&h=").append(200)
								.toString(), new BitmapDisplayConfig());

		// For example, diskey D3 and docuid 15 give the id D3-15.
		String qrid = diskey + "-" + docuid;
		// Screen widths of zero or less fall back to 1000. The size parameter is twice the width,
		// so 1080 asks for 2160.
		int width = VisitApp.mScreenWidth > 0 ? VisitApp.mScreenWidth : 1000;
		String url = APIProtocol.IMGXQ_MAKE_URL + "?id=" + qrid
				+ "&s=3&size=" + width * 2;
		// loadImage is given no view, so the completion callback assigns the bitmap to qrcode_iv.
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
						// Failure closes the dialog and shows a toast. mBitmap stays null, so
						// saving does nothing afterward.
						closeLoadingDialog();
						ToastFactory.showToast(getApplicationContext(),
								"二维码生成失败,请检查网络");
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						showLoadingDialog();
					}
				});

		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("保存");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving happens only with a loaded bitmap that has not been recycled. Otherwise
				// the tap is ignored silently.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					ImageUtils.saveImageToGallery(getApplicationContext(),
							mBitmap);
				}
			}
		});
	}

}
