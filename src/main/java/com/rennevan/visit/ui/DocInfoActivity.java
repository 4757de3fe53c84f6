/*
 * Shows the signed-in doctor's profile and lets some of its rows be edited. onCreate requests the
 * user record by uid, and the matching UserInfoResponseBean event stores it in mUserbean and fills
 * the rows through refreshView. Edits made in other screens come back as EventBus events, which
 * update a row and post an update request; the NewBaseResponseBean handler toasts when that
 * request succeeds. Every response handler first drops replies whose posterClass is not this
 * class, because responses reach all subscribers. Avatar changes go through a camera dialog, then
 * the gallery or camera app, then onActivityResult and finally CropImgActivity.
 */
package com.rennevan.visit.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.DiseaseSelectModel;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeAvatarEvent;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.eventbus.DocSelectDiseaseEvent;
import com.rennevan.visit.eventbus.VerifyEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.FavUpdateRequestBean;
import com.rennevan.visit.http.requestBean.SignUpdateRequestBean;
import com.rennevan.visit.http.responseBean.ChangeTeamResponseBean;
import com.rennevan.visit.http.responseBean.DepartmentListResponseBean;
import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;
import com.rennevan.visit.http.responseBean.HospitalListResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.TeamListlResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.AsyncLoaderImage;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 个人信息
 */
public class DocInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Row containers; each is bound in initView and sends its clicks to onClick.
	 */
	private RelativeLayout mHeadLayout, mInfoNameLayout,info_phone_layout,info_certify_status_layout,info_talents_layout,
			mInfoGenderLayout, mInfoHospitalLayout,mInfoSectionLayout,info_level_layout,info_team_layout,info_sign_layout,info_scly_layout;
	private CircleImageView mHeadIV;
	/**
	 * Value text of the same rows; refreshView and the event handlers write to them.
	 */
	private TextView mInfoNameTv,info_phone_tv,info_team_tv,info_certify_status_tv,info_talents_tv,
			mInfoGenderTv, mInfoHospitalTv,mInfoSectionTv,info_level_tv,info_sign_tv, info_scly_tv;
	/**
	 * Last user record from the server; null until the first successful USER_INFO reply, so clicks
	 * that need its hospital and department keys return early.
	 */
	private UserInfoResponseBean.UserInfoInternBean mUserbean;
	/**
	 * mSex holds "M" or "F" as chosen in the gender dialog, the same codes refreshView reads from
	 * bean.sex.
	 */
	private String mSex, mName, mIdentityNum,mRegisterNum;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	private CameraDialog cameraDialog;
	/**
	 * Output file for the camera app; set in takingPicture, saved in onSaveInstanceState and read
	 * in onActivityResult.
	 */
	File imageFile;
	/**
	 * Suffix for photo file names, raised after each capture so every capture in this instance
	 * gets a new name.
	 */
	private int PicNum;
	/**
	 * Recomputed on each refreshView; false until the first profile arrives.
	 */
	private boolean notVerify;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera's file is kept over a recreation while the camera app is in front.
		if (savedInstanceState != null) {
			imageFile = (File) savedInstanceState.getSerializable("imageFile");
		}
		// initView must run after this because its findViewById calls need the inflated layout,
		// and getUserInfo after initView because the reply writes into those views.
		setContentView(R.layout.layout_doc_info, "我");
		initView();
		getUserInfo();
	}


	
	/**
	 * Handles success replies to the two update posts made here, favorite diseases and
	 * introduction; other URLs and a non-zero status are ignored without a message.
	 */
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		if (null == responseBean
				|| responseBean.requestParams.posterClass != getClass())
			return;
		if (responseBean.status == 0) {
			if(APIProtocol.FAMOUS_ADAPT_UPDATE_URL.equals(responseBean.requestParams.url)
					||APIProtocol.DOCTOR_DETAIL_UPDATE_URL.equals(responseBean.requestParams.url)){
				ToastFactory.showToast(getApplicationContext(), "更新成功");
			}
		}
	}

	private void initView() {
		mHeadLayout = (RelativeLayout) findViewById(R.id.head_layout);
		mInfoNameLayout = (RelativeLayout) findViewById(R.id.info_name_layout);
		info_phone_layout = (RelativeLayout) findViewById(R.id.info_phone_layout);
		info_certify_status_layout = (RelativeLayout) findViewById(R.id.info_certify_status_layout);
		info_talents_layout = (RelativeLayout) findViewById(R.id.info_talents_layout);
		mInfoGenderLayout = (RelativeLayout) findViewById(R.id.info_gender_layout);
		mInfoHospitalLayout = (RelativeLayout) findViewById(R.id.info_hospital_layout);
		mInfoSectionLayout = (RelativeLayout) findViewById(R.id.info_section_layout);
		info_level_layout = (RelativeLayout) findViewById(R.id.info_level_layout);
		info_team_layout = (RelativeLayout) findViewById(R.id.info_team_layout);
		info_sign_layout = (RelativeLayout) findViewById(R.id.info_sign_layout);
		info_scly_layout = (RelativeLayout) findViewById(R.id.info_scly_layout);
		mHeadIV = (CircleImageView) findViewById(R.id.head_image);
		mInfoNameTv = (TextView) findViewById(R.id.info_name_tv);
		info_phone_tv = (TextView) findViewById(R.id.info_phone_tv);
		info_team_tv = (TextView) findViewById(R.id.info_team_tv);
		info_certify_status_tv = (TextView) findViewById(R.id.info_certify_status_tv);
		info_talents_tv = (TextView) findViewById(R.id.info_talents_tv);
		info_scly_tv = (TextView) findViewById(R.id.info_scly_tv);
		mInfoGenderTv = (TextView) findViewById(R.id.info_gender_tv);
		mInfoHospitalTv = (TextView) findViewById(R.id.info_hospital_tv);
		mInfoSectionTv = (TextView) findViewById(R.id.info_section_tv);
		info_level_tv = (TextView) findViewById(R.id.info_level_tv);
		info_sign_tv = (TextView) findViewById(R.id.info_sign_tv);

		mHeadLayout.setOnClickListener(this);
		mInfoNameLayout.setOnClickListener(this);
		info_phone_layout.setOnClickListener(this);
		info_certify_status_layout.setOnClickListener(this);
		info_talents_layout.setOnClickListener(this);
		mInfoGenderLayout.setOnClickListener(this);
		mInfoHospitalLayout.setOnClickListener(this);
		mInfoSectionLayout.setOnClickListener(this);
		info_level_layout.setOnClickListener(this);
		info_team_layout.setOnClickListener(this);
		info_sign_layout.setOnClickListener(this);
		info_scly_layout.setOnClickListener(this);
		// The title bar's right button is labelled and wired but hidden, so its onClick case runs
		// only once something makes it visible.
		title_right_tv.setText("完成");
		title_right_tv.setOnClickListener(this);
		title_right_tv.setVisibility(View.GONE);
	}

	/**
	 * Fills every row from a user record; null input leaves the rows as they were.
	 */
	private void refreshView(final UserInfoResponseBean.UserInfoInternBean bean) {
		if(null==bean) return;
			FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
			StringBuilder sb = new StringBuilder();
			// Avatar URL from the record's realpath with a fixed 200x200 size, e.g.
			// MAP_URL?id=<realpath>&s=0&w=200&h=200.
			sb.append(APIProtocol.MAP_URL).append("?id=").append(bean.realpath)
					.append("&s=0&w=").append(200).append("&h=").append(200);
			finalBitmap.display(mHeadIV, sb.toString(), new BitmapDisplayConfig());
			mInfoNameTv.setText(bean.name);
			// Sex codes other than "M" and "F" leave the gender row's text as it was.
			if("M".equals(bean.sex)){
				mInfoGenderTv.setText("男");
			}else if("F".equals(bean.sex)){
				mInfoGenderTv.setText("女");
			}
			mInfoHospitalTv.setText(bean.hosname);
			mInfoSectionTv.setText(bean.depname);
			// The phone row shows the record's uid field.
			info_phone_tv.setText(bean.uid);
			// Codes 0 and 3 set notVerify, which is passed on to VerifyEditActivity. Code 1 takes
			// the layout's text colour, and any other value leaves the row unchanged.
			notVerify = false;
			switch (bean.verify) {
			case 0:
				notVerify = true;
				info_certify_status_tv.setText("去认证");
				info_certify_status_tv.setTextColor(Color.RED);
				break;
			case 1://已通过认证
				info_certify_status_tv.setText("已认证");
				info_certify_status_tv.setTextColor(getResources().getColor(R.color.text_title_sub));
				break;
			case 2:
				info_certify_status_tv.setText("认证中");
				info_certify_status_tv.setTextColor(0xff6699ff);
				break;
			case 3:
				notVerify = true;
				info_certify_status_tv.setText("认证未通过");
				info_certify_status_tv.setTextColor(Color.RED);
				break;

			default:
				break;
			}
			// Fixed label; the highlights themselves are edited in ShakePointListActivity.
			info_talents_tv.setText("个人亮点");
			info_level_tv.setText(bean.positionname);
			info_sign_tv.setText(bean.introduce);
			//团队
			List<UserInfoResponseBean.Team> list = bean.teamList;
			// Only the first team is shown; a null or empty list keeps the row's previous text.
			if(null==list||list.isEmpty()){
			}else{
				info_team_tv.setText(list.get(0).tname);
			}
			//擅长疾病
			List<UserInfoResponseBean.Favorite> favorite = bean.favorite;
			if(null==favorite||favorite.isEmpty()){
			}else{
				// Names are joined with a trailing space, e.g. diseases A and B give "A B ".
				StringBuilder sb1 = new StringBuilder();
				for (UserInfoResponseBean.Favorite f : favorite) {
					sb1.append(f.disname).append(" ");
				}
				info_scly_tv.setText(sb1.toString());
			}
	}
	
	/**
	 * Requests the profile for the uid held by VisitApp; the reply arrives as the
	 * UserInfoResponseBean event handled below.
	 */
	private void getUserInfo(){
		String mUid = VisitApp.getInstance().getUserInfo().getUid();
		VisitApp
		.getInstance().httpExecutor.executeGetRequest(
				new StringBuilder().append(APIProtocol.USER_INFO).append("?uid=").append(mUid)
						.toString(), UserInfoResponseBean.class,
				DocInfoActivity.this, null);
	}
	
	public void onEventMainThread(UserInfoResponseBean responseBean) {
		if (null == responseBean
				|| responseBean.requestParams.posterClass != getClass())
			return;
		if (responseBean.status == 0) {
			// Cached so checkItemChanged and the disease click can read it later.
			mUserbean = responseBean.data;
			refreshView(mUserbean);
		}
	}

	public void onEventMainThread(ChangeTeamResponseBean responseBean) {
		if (null == responseBean
				|| responseBean.requestParams.posterClass != getClass())
			return;
		if (responseBean.status == 0) {
			if(!TextUtils.isEmpty(responseBean.statusText)){
				ToastFactory.showToast(getApplicationContext(), responseBean.statusText);
			}
			// The chosen team travels in the request's ConfigOption.msg, set in
			// showChangeTeamConfirmDialog, so the row is updated without fetching the profile
			// again.
			ConfigOption c = responseBean.requestParams.configOption;
			UserInfoResponseBean.Team t = (UserInfoResponseBean.Team) c.msg;
			if(null!=t){
				info_team_tv.setText(t.tname);
			}
			// Lets other subscribers know the team has changed.
			EventBus.getDefault().post(new ChangeTeamEvent());
		}
	}
	
	public void onEventMainThread(TeamListlResponseBean responseBean) {
		if (null == responseBean
				|| responseBean.requestParams.posterClass != getClass())
			return;
		if (responseBean.status == 0) {
			List<UserInfoResponseBean.Team> list = responseBean.data;
			if(null==list||list.isEmpty()){
				
			}else{
				// A null or empty list shows no dialog.
				showChangeTeamDialog(list);
			}
		}
	}
	
	/**
	 * Compares only the introduction row with the cached record and returns true when they differ;
	 * with no record it returns false. A null introduction is first replaced by an empty string in
	 * the cached record so equals has a value to compare.
	 */
	private boolean checkItemChanged(){
		boolean changed = false;
		if(null!=mUserbean){
			if(null==mUserbean.introduce){
				mUserbean.introduce = "";
			}
			if(!info_sign_tv.getText().toString().equals(mUserbean.introduce)) {
				changed = true;
			}
		}
		return changed;
	}
	
	public void onEventMainThread(DocSelectDiseaseEvent event) {
		// An empty selection sends nothing and keeps the row.
		if(null==event.data||event.data.isEmpty()) return;
		
		StringBuilder sb = new StringBuilder();
		StringBuilder sb1 = new StringBuilder();
		for (DiseaseListResponseBean.DiseaseItemResponseBean d : event.data) {
			DiseaseSelectModel diseaseSelectModel = new DiseaseSelectModel();
			diseaseSelectModel.disKey = d.diskey;
			diseaseSelectModel.disName = d.disname;
			sb1.append(d.diskey).append(",");
			sb.append(d.disname).append(",");
		}
		
		String keys = sb1.toString();
		// Drops the final comma, e.g. "k1,k2," becomes "k1,k2"; the list is non-empty here, so
		// lastIndexOf always finds one.
		keys = keys.substring(0, keys.lastIndexOf(","));
		
		String names = sb.toString();
		names = names.substring(0, names.lastIndexOf(","));
		
		FavUpdateRequestBean bean = new FavUpdateRequestBean();
		bean.diskey = keys;
		bean.disname = names;
		// The reply goes to the NewBaseResponseBean handler, which toasts on success.
		mHttpExecutor.executePostRequest(
				APIProtocol.FAMOUS_ADAPT_UPDATE_URL, bean,
				NewBaseResponseBean.class, this, null);
		
		// The row is updated at once, before the server answers, and with comma-separated names
		// rather than refreshView's spaces.
		info_scly_tv.setText(names);
	}

	/**
	 * sex is handed to SexSelectDialog as given; each button sets the row text and mSex, then
	 * closes the dialog.
	 */
	private void showGenderSelectDialog(int sex) {
		final SexSelectDialog dialog = new SexSelectDialog(DocInfoActivity.this, sex);
		dialog.show();
		dialog.setNegativeButton("女", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInfoGenderTv.setText("女");
				mSex = "F";
				dialog.dismiss();
			}
		});
		dialog.setPositiveButton("男", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInfoGenderTv.setText("男");
				mSex = "M";
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv:
			// Finishes only when the introduction is unchanged; otherwise the click does nothing.
			if(!checkItemChanged()){
				finish();
			}
			break;
		case R.id.info_talents_layout://个人亮点
			Intent intent = new Intent();
			intent.setClass(mContext, ShakePointListActivity.class);
			startActivity(intent);
			break;
		case R.id.info_sign_layout://个人简介
			Intent intent1 = new Intent(this, PersonalInfoEdit2Activity.class);
			intent1.putExtra("title", getString(R.string.info_doc_sign));
			intent1.putExtra("content",info_sign_tv.getText().toString());
			startActivity(intent1);
			break;
		case R.id.info_scly_layout://擅长疾病
			// Before the profile loads the click is ignored, since the hospital and department
			// keys come from the record.
			if(null==mUserbean) return;
			Intent intent4 = new Intent(this,DoctorDiseaseSelectListActivity.class);
			intent4.putExtra("hKey", mUserbean.hoskey);
			intent4.putExtra("dKey", mUserbean.depkey);
			startActivity(intent4);
			break;
		case R.id.head_layout:
			if(null==cameraDialog){
				cameraDialog = new CameraDialog(this);
				// This activity is the dialog's listener, so the dialog's tv_ablum, tv_camera and
				// tv_cancel clicks come back into this switch.
				cameraDialog.setPositiveButton("",this);
			}else{
				cameraDialog.show();
			}
			break;
		// These rows are clickable but have no action here.
		case R.id.info_name_layout:
		case R.id.info_gender_layout:
		case R.id.info_team_layout:
		case R.id.info_section_layout:
		case R.id.info_hospital_layout:
			break;
		// These ids belong to the camera dialog's views, which exist only once the dialog was
		// created above, so cameraDialog is set when they arrive.
		case R.id.tv_ablum:
			cameraDialog.dismiss();
			selectPhotoFromGallery();
			break;
		case R.id.tv_camera:
			cameraDialog.dismiss();
			takingPicture();
			break;
		case R.id.tv_cancel:
			cameraDialog.dismiss();
			break;
		case R.id.info_certify_status_layout:
			Intent intent3 = new Intent(this, VerifyEditActivity.class);
			// True when the status code was 0 or 3 in the last refreshView.
			intent3.putExtra("verify", notVerify);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	/**
	 * 检查是否有外部存储设备
	 */
	public boolean checkSDCard() {
		// MEDIA_MOUNTED means mounted with read and write access; read-only or absent storage
		// returns false.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private void selectPhotoFromGallery() {
		Intent intent = new Intent();
		// The picked image's Uri comes back in onActivityResult under REQUEST_CODE_SELECT_PICTURE.
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		// outputX,outputY是裁剪图片宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
	}
	
	/**
	 * Decodes the image in RGB_565, two bytes per pixel, so a 1000x1000 image takes about 2 MB.
	 */
	public Bitmap decodeSampledBitmapFromDescriptor(
	        FileDescriptor fileDescriptor, int reqWidth, int reqHeight) {

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

	    // Decode the full bitmap as RGB_565
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("savestate", true);
		// The key "imageFile" must match the one onCreate reads, or the camera path would find no
		// file after recreation.
		outState.putSerializable("imageFile", imageFile);
	}
	
	@Override
	protected void onDestroy() {
		// Stops event delivery before the activity goes away, so no handler writes to destroyed
		// views.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(ChangeEditContentEvent event){
		// Only edits for the introduction title are applied; the title string is the one onClick
		// passed to PersonalInfoEdit2Activity.
		if(event.title.equals(getString(R.string.info_doc_sign))){
			if(null!=info_sign_tv){
				info_sign_tv.setText(event.content);
				SignUpdateRequestBean bean = new SignUpdateRequestBean();
				bean.introduce = event.content;
				bean.uid = VisitApp.mUserInfo.getUid();
				mHttpExecutor.executePostRequest(
						APIProtocol.DOCTOR_DETAIL_UPDATE_URL, bean,
						NewBaseResponseBean.class, this, null);
			}
		}
	}
	
	public void onEventMainThread(ChangeAvatarEvent event){
		// Reloads the avatar from the fixed local path IMAGE_PATH + IMAGE_NAME, not from the
		// server.
		mHeadIV.setImageBitmap(AsyncLoaderImage.getPicFromPath(Constants.IMAGE_PATH
				+ Constants.IMAGE_NAME));
	}
	
	/**
	 * A selected hospital or department only changes the row text; nothing is posted.
	 */
	public void onEventMainThread(HospitalListResponseBean.HospitalItemResponseBean bean) {
		if(null!=mInfoHospitalTv)
			mInfoHospitalTv.setText(bean.hname);
	}
	
	public void onEventMainThread(DepartmentListResponseBean.DepartmentItemResponseBean bean) {
		if(null!=mInfoSectionTv)
			mInfoSectionTv.setText(bean.dname);
	}
	
	public void onEventMainThread(DiseaseListResponseBean.DiseaseItemResponseBean bean) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			try {
				// Waits 200 ms on the calling thread before reading the result.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			switch (requestCode) {
			case REQUEST_CODE_SELECT_PICTURE:
				if (null != data) {
					Uri mImageCaptureUri = data.getData();
					if (null != mImageCaptureUri) {
						// Resolves the picked Uri to a file path; an empty path ends the flow
						// before cropping.
						String path = AppUtil
								.handleSelectedPictureAndGetPath(
										mImageCaptureUri,
										getApplicationContext());
						if (!TextUtils.isEmpty(path)) {
							//跳到显示裁剪画面界面。
							AppUtil.handleTakePicture(path,1024,1024);
							startActivity(new Intent(mContext,CropImgActivity.class).putExtra("url", path));
						}
					}
				}
				break;
			case REQUEST_CODE_TAKE_PICTURE:
				// imageFile was set by takingPicture before the camera launched, or restored in
				// onCreate after recreation.
				Bitmap mBitmap = AppUtil.handleTakePicture(imageFile.getPath());
				// The photo is shown at once, then the crop screen gets the path with fromFlag 1,
				// which the gallery path does not send.
				mHeadIV.setImageBitmap(
						mBitmap
						);
				//跳到显示裁剪画面界面。
				startActivity(new Intent(mContext,CropImgActivity.class).putExtra("url", imageFile.getPath()).putExtra("fromFlag", 1));
				break;
			}
		}
	}

	/**
	 * 拍照
	 */
	private void takingPicture() {
		// Nothing happens when external storage is not mounted read-write.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(Constants.IMAGE_PATH);
			if (!dir.exists())
				dir.mkdirs();
			String picName = "";
			// e.g. with PicNum 2 the name ends in "2.jpg" and PicNum becomes 3.
			picName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
			imageFile = new File(dir, picName);
			// A file Uri in EXTRA_OUTPUT makes the camera app write the full photo to imageFile
			// instead of returning a thumbnail.
			Uri imageUri = Uri.fromFile(imageFile);
			Intent it = new Intent();
			it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE);
		}
	}
	
	/**
	 * Names keep list order, so the tapped index which maps straight back to the Team in list.
	 */
	private void showChangeTeamDialog(final List<UserInfoResponseBean.Team> list){
		int size = list.size();
		List<String> slist = new ArrayList<String>();
		for (UserInfoResponseBean.Team t : list) {
			slist.add(t.tname);
		}
		final String[] stringArray = slist.toArray(new String[size]);
		// An exception while building or showing the dialog ends the method without a dialog.
		try {
			CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(this);
			dialog.setItems(stringArray, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					showChangeTeamConfirmDialog(list.get(which));
				}
			});
			dialog.setTitle("变更团队");
			dialog.create().show();
		} catch (Exception e) {
			
		}
	}

	/**
	 * Asks for confirmation; only the positive button sends the change.
	 */
	private void showChangeTeamConfirmDialog(final UserInfoResponseBean.Team t){
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("您将变更团队为"+t.tname+"，是否确定变更团队？");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// GET with uid and tid, e.g. DOC_TEAM_UPDATE_URL?uid=u1&tid=7; the
							// Team object is attached for the reply handler.
							ConfigOption c = new ConfigOption();
							c.msg = t;
							String mUid = VisitApp.getInstance().getUserInfo().getUid();
							VisitApp
							.getInstance().httpExecutor.executeGetRequest(
									new StringBuilder().append(APIProtocol.DOC_TEAM_UPDATE_URL)
									.append("?uid=").append(mUid)
									.append("&tid=").append(t.id).toString(),
									ChangeTeamResponseBean.class, DocInfoActivity.this,
									c);
						}
					});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A verification change triggers a fresh profile fetch, so the status row and notVerify are
	 * recomputed.
	 */
	public void onEventMainThread(VerifyEvent event) {
		getUserInfo();
	}
}
