/*
 * Shows a team's QR code page. The team name, team key and an image path come from Intent extras.
 * A header shows the name, the key and an avatar loaded through FinalBitmap. The QR image is
 * requested from IMGXQ_MAKE_URL with an id built from the team key and the current user's uid. The
 * loading callbacks show and close a dialog. On success they keep the bitmap in mBitmap, which is
 * what the title bar's save button writes to the gallery.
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

public class QRCodeShowActivity extends BaseActivity {

	private ImageView me_iv_myhead;
	private String teamName;
	private String tKey;
	private TextView docNameTextView;
	private TextView statusTextView;
	private ImageView qrcode_iv;
	
	private String realpath;
	
	/**
	 * Set only in onLoadingComplete. It stays null until the QR image arrives, or for good if
	 * loading fails.
	 */
	private Bitmap mBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Missing extras are null. String concatenation then prints them as the text "null", for
		// example in the status line.
		teamName = getIntent().getStringExtra("teamname");
		tKey = getIntent().getStringExtra("tkey");
		realpath = getIntent().getStringExtra("realpath");
		
		setContentView(R.layout.layout_qrcode_show, "团队二维码");
		
		me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
		qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv); 
		docNameTextView = (TextView) findViewById(R.id.tv_username);
		statusTextView = (TextView) findViewById(R.id.tv_status);
		
		docNameTextView.setText(teamName);
		statusTextView.setText("团队号：" + tKey);
		
		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		// The avatar URL reads MAP_URL?id=<realpath>&s=0&w=200&h=200.
		finalBitmap.display(me_iv_myhead, 
				new StringBuilder(APIProtocol.MAP_URL)
				.append("?id=")
				.append(realpath)
				.append("&s=0")
				.append("&w=")
				.append(200)
				.append("&h=")
				.append(200)
				.toString(), new BitmapDisplayConfig());
		
		// Joins the team key and the user's uid with a dash. For example, key T7 and uid 42 give
		// id T7-42.
		String qrid = tKey + "-" + VisitApp.getUserInfo().getUid();
		// A width of zero or less is replaced by 1000. The requested size is twice the width, so a
		// 720-pixel screen asks for 1440 and the fallback asks for 2000.
		int width = VisitApp.mScreenWidth > 0 ? VisitApp.mScreenWidth : 1000; 
		String url = APIProtocol.IMGXQ_MAKE_URL + "?id=" + qrid + "&s=2&size=" + width*2;
		// No target view is passed, so the completion callback puts the bitmap into qrcode_iv
		// itself.
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				closeLoadingDialog();
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				closeLoadingDialog();
				mBitmap = loadedImage;
				qrcode_iv.setImageBitmap(mBitmap);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				// Each terminal callback (cancelled, complete, failed) closes the dialog opened in
				// onLoadingStarted.
				closeLoadingDialog();
				ToastFactory.showToast(getApplicationContext(), "二维码生成失败,请检查网络");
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
				// The guard skips saving before the image has loaded, after a failure, and when
				// the bitmap has been recycled.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					ImageUtils.saveImageToGallery(getApplicationContext(), mBitmap);
				}
			}
		});
	}
	
}
