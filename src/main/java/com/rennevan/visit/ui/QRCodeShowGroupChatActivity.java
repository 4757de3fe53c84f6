/*
 * Shows a group chat's QR code. The group name, the owner name and the group's sid come from
 * Intent extras. The sid serves as the id for both the header image and the QR image, with
 * different selector values and sizes. Loading shows a dialog, and a successful load keeps the
 * bitmap in mBitmap. The title bar's save button writes that bitmap to the gallery.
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

public class QRCodeShowGroupChatActivity extends BaseActivity {

	private TextView des_tv;
	private ImageView me_iv_myhead;
	/**
	 * The group owner's name, the group id and the group's display name, all read once from the
	 * extras.
	 */
	private String mname, sid,groupname;
	private TextView docNameTextView;
	private TextView statusTextView;
	private ImageView qrcode_iv;
	 
	/**
	 * Assigned only in onLoadingComplete and read by the save button.
	 */
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mname = getIntent().getStringExtra("mname"); 
		sid = getIntent().getStringExtra("sid");
		groupname = getIntent().getStringExtra("groupname");

		// This screen shares layout_qrcode_show with the team and disease screens. Only its texts
		// and ids differ.
		setContentView(R.layout.layout_qrcode_show, "群聊二维码");
		des_tv = (TextView) findViewById(R.id.des_tv);
		des_tv.setText("扫一扫二维码，可以快速加入群聊");
		me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
		qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
		docNameTextView = (TextView) findViewById(R.id.tv_username);
		statusTextView = (TextView) findViewById(R.id.tv_status);
		
		docNameTextView.setText(groupname);
		
		// A missing mname extra shows as the fixed prefix followed by "null".
		statusTextView.setText("群主："+mname);

		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		// The header image uses sid with s=3 at 100x100, where the other screens ask for 200x200
		// with s=0.
		finalBitmap
				.display(me_iv_myhead,
						new StringBuilder(APIProtocol.MAP_URL).append("?id=")
								.append(sid).append("&s=3").append("&w=")
								.append(100).append("&h=").append(100)
								.toString(), new BitmapDisplayConfig());

		// The width falls back to 1000 when it is zero or less. The size is twice that, so 1080
		// gives 2160.
		int width = VisitApp.mScreenWidth > 0 ? VisitApp.mScreenWidth : 1000;
		// The same sid used for the header image is the QR id, sent with s=4.
		String url = APIProtocol.IMGXQ_MAKE_URL + "?id="
				+ sid + "&s=4&size=" + width * 2;
		// Without a target view, the completion callback must place the bitmap into qrcode_iv
		// itself.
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
						// On failure mBitmap stays null, so the save button does nothing
						// afterward.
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
				// Saving needs a loaded bitmap that has not been recycled. Otherwise the tap does
				// nothing.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					ImageUtils.saveImageToGallery(getApplicationContext(),
							mBitmap);
				}
			}
		});
	}

}
