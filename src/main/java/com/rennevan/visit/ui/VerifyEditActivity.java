/*
 * Lets a doctor pick or shoot one certificate photo and upload it. A single onClick serves the
 * image view, the CameraDialog options and the submit button, switching on view id.
 * onActivityResult resolves the chosen picture to picPath and previews it. Submit uploads that
 * file, and on status 0 the upload response posts VerifyEvent and closes the screen.
 */
package com.rennevan.visit.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.VerifyEvent;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 医师认证: 上传资格证照片, 成功后发 VerifyEvent
 */
public class VerifyEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These request codes let onActivityResult tell a gallery pick (101) from a camera capture
	 * (102).
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	ImageView verify_iv;
	CameraDialog cameraDialog;
	File imageFile;
	String picPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_verify_edit, "认证");
		verify_iv = (ImageView) findViewById(R.id.verify_iv);
		// "verify" 为 true(未认证或认证未通过)时才可提交
		if (getIntent().getBooleanExtra("verify", false)) {
			verify_iv.setOnClickListener(this);
			title_right_tv.setText("提交");
			title_right_tv.setOnClickListener(this);
		} else {
			((TextView) findViewById(R.id.verify_tip_tv)).setText("认证资料已提交");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_iv:
			if (null == cameraDialog) {
				cameraDialog = new CameraDialog(this);
				// Passes this activity as the dialog's listener. The tv_ablum, tv_camera and
				// tv_cancel cases below all dismiss cameraDialog, so they assume it was already
				// created here.
				cameraDialog.setPositiveButton("", this);
			} else {
				cameraDialog.show();
			}
			break;
		case R.id.tv_ablum:
			cameraDialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
			break;
		case R.id.tv_camera:
			cameraDialog.dismiss();
			File dir = new File(Constants.IMAGE_PATH);
			dir.mkdirs();
			// The camera writes straight to this fixed file name, so each new capture overwrites
			// the previous one. imageFile is kept so the result handler knows where the photo is.
			imageFile = new File(dir, Constants.IMAGE_NAME1 + "zg.jpg");
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE);
			break;
		case R.id.tv_cancel:
			cameraDialog.dismiss();
			break;
		case R.id.title_right_tv:
			// Submit is refused until a picture has produced a non-empty picPath.
			if (TextUtils.isEmpty(picPath)) {
				ToastFactory.showToast(getApplicationContext(), "请选择照片");
				return;
			}
			List<File> files = new ArrayList<File>();
			files.add(new File(picPath));
			mHttpExecutor.executeUploadRequest(APIProtocol.DOC_ZG_IMG_UPLOAD_URL, null,
					files, NewBaseResponseBean.class, this, null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture leaves the current picPath and preview unchanged.
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == REQUEST_CODE_SELECT_PICTURE && null != data && null != data.getData()) {
			picPath = AppUtil.handleSelectedPictureAndGetPath(data.getData(), getApplicationContext());
		} else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
			// The capture intent returns no path, so the path is taken from the file requested in
			// EXTRA_OUTPUT.
			picPath = imageFile.getPath();
		}
		if (!TextUtils.isEmpty(picPath)) {
			verify_iv.setImageBitmap(AppUtil.handleTakePicture(picPath));
		}
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		// Upload responses from other screens are ignored; a non-zero status leaves this screen
		// open with no message from here.
		if (responseBean.requestParams.posterClass != getClass())
			return;
		if (responseBean.status == 0) {
			ToastFactory.showToast(getApplicationContext(), "提交成功");
			EventBus.getDefault().post(new VerifyEvent());
			finish();
		}
	}
}
