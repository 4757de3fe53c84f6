/*
 * Shows a grid of images for the record given by mdetailid: it fetches the stored images from the
 * server, lets a "doc" user add local photos from the gallery or camera, and uploads them. Two
 * lists mirror the grid: existRealPaths holds the server paths still shown and filePaths1 holds
 * the local files added. Each tile's tag carries its path, so the delete-event handlers can find
 * the tile and drop the same path from its list. savePicture sends the new files together with the
 * remaining server paths. A successful upload closes the screen and posts ModifyQueBlEvent.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.http.requestBean.BlPhotoSaveRequestBean;
import com.rennevan.visit.http.requestBean.SsImageSubmitBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;
import com.rennevan.visit.widget.gridlayout.GridLayout.LayoutParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class YfphotoAddActivity extends BaseActivity implements OnClickListener {
	private static final int GRID_SPACE_DIP = 20;

	private static final int GRID_PADDING_DIP = 5;

	/**
	 * Suffix for camera file names, raised after each capture so shots in one session get distinct
	 * files; it is not put in the instance state, so it starts at 0 again after recreation.
	 */
	private int PicNum;

	/**
	 * 文件路径
	 */
	String mFilePath1;

	private GridLayout mGridLayout1;

	/**
	 * 拍照图片
	 */
	File imageFile;

	private Button btn_next;

	private Button btn_previous;

	private LinearLayout mCardContainer1;

	/**
	 * 拍照或者从相册选择
	 */
	private CameraDialog cameraDialog;

	private int mdetailid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera's file is kept over a recreation while the camera app is in front.
		if (savedInstanceState != null) {
			imageFile = (File) savedInstanceState.getSerializable("imageFile");
		}
		setContentView(R.layout.layout_yf_photo_add, "药方照片");
		// Defaults to 0 when the extra is absent; the same id is used for the image query and for
		// the upload.
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		initViews();
		getSsImageContent();
	}

	/**
	 * Receives the stored-image list requested by getSsImageContent; the posterClass check ignores
	 * responses that other screens requested.
	 */
	public void onEventMainThread(final SheImgGetListResponseBean bean) {
		if (bean != null
				&& bean.requestParams.posterClass == this.getClass()) {
			if (bean.status != 0) {
				// 服务器返回错误码时的一些错误提示
				ToastFactory.showToast(this, bean.statusText);
			} else {
				// 成功
				if (!bean.data.isEmpty()) {
					FinalBitmap finalBitmap = VisitApp.getInstance()
							.getFinalBitmap();
					// existRealPaths is rebuilt from the response, so it lists exactly the paths
					// in this reply.
					existRealPaths.clear();
					for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean bean1 : bean.data) {
						existRealPaths.add(bean1.realpath);
						ImageView imageView = new ImageView(this);
						imageView.setScaleType(ScaleType.FIT_XY);
						imageView.setPadding(padding, 0, padding, 0);
						LayoutParams params2 = new LayoutParams();
						params2.width = width;
						// Tiles are a little shorter than wide, e.g. width 280 px and padding 15
						// px give a height of 250 px.
						params2.height = width - padding * 2;
						imageView.setLayoutParams(params2);
						// The realpath tag is what onEventMainThread(DeletePicEvent) compares
						// against to find this tile.
						imageView.setTag(bean1.realpath);
						// Requests a 200 x 200 server-scaled thumbnail rather than the full image.
						StringBuilder sb = new StringBuilder(
								APIProtocol.MAP_URL).append("?id=")
								.append(bean1.realpath).append("&s=0&w=")
								.append(200).append("&h=").append(200);

						finalBitmap.display(imageView, sb.toString());
						imageView
								.setOnClickListener(new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mContext,
												ImageViewGestureUI.class);
										intent.putExtra("picUrl",
												bean1.realpath);
										// 是否显示删除按钮
										intent.putExtra("needdelete", true);
										mContext.startActivity(intent);
									}
								});
						mGridLayout1.addView(imageView);
					}
				}
			}
		}
	}

	/**
	 * The reply arrives asynchronously in onEventMainThread(SheImgGetListResponseBean), which
	 * appends one tile per stored image.
	 */
	private void getSsImageContent() {
		StringBuilder sb = new StringBuilder(APIProtocol.TEAM_DOC_BL_YF_GET_URL)
				.append("?mdetailid=").append(mdetailid);
		mHttpExecutor.executeGetRequest(sb.toString(),
				SheImgGetListResponseBean.class, this, null);
	}

	/**
	 * space, padding and width are set in initViews and must be ready before any tile is built,
	 * since every tile copies them into its layout params.
	 */
	private int space;

	private int padding;

	private int width;

	ImageView mUploadImgeView;

	/**
	 * 已选择的本地文件路径
	 */
	private List<String> filePaths1 = new ArrayList<String>();
	/**
	 * Server paths still kept in the grid; savePicture sends them back as erealpaths.
	 */
	private List<String> existRealPaths = new ArrayList<String>();

	ImageView imageAdd1;

	// 照相
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;

	// 相册
	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;

	private void initViews() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// One column width after subtracting a gap on both outer edges and between columns, e.g. a
		// 1080 px screen, 3 columns and 60 px gaps give (1080 - 60 * 4) / 3 = 280 px.
		width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1))
				/ (mGridLayout1.getColumnCount());
		LayoutParams params1 = new LayoutParams();
		params1.width = width;
		params1.height = width - padding * 2;

		// Clearing first makes the add tile the first child; server and local tiles are appended
		// after it.
		mGridLayout1.removeAllViews();

		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);

		imageAdd1 = new ImageView(this);
		imageAdd1.setScaleType(ScaleType.CENTER_CROP);
		imageAdd1.setPadding(padding, 0, padding, 0);
		imageAdd1.setLayoutParams(params1);
		imageAdd1.setImageResource(R.drawable.add_white);
		imageAdd1.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap builds the dialog with this activity as its button listener; later
				// taps show that same instance.
				if (cameraDialog == null) {
					cameraDialog = new CameraDialog(YfphotoAddActivity.this);
					cameraDialog.setPositiveButton("",
							YfphotoAddActivity.this);
				} else {
					cameraDialog.show();
				}

			}
		});

		// Only users of type "doc" get the add tile, so other users cannot start a gallery or
		// camera pick here.
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			// 医生才能编辑
			mGridLayout1.addView(imageAdd1);
		}

		btn_next = (Button) findViewById(R.id.btn_next);
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			// 医生才能编辑
			btn_next.setText("保存");
		} else {
			btn_next.setVisibility(View.GONE);
		}
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_previous.setVisibility(View.GONE);
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savePicture();
			}
		});

		btn_previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.intro_ll).setVisibility(
				"doc".equals(VisitApp.getUserInfo().getType()) ? View.VISIBLE
						: View.GONE);
	}

	/**
	 * Handles the camera dialog's buttons by view id; the dialog is closed before the chosen flow
	 * starts.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_ablum) {
			cameraDialog.dismiss();
			selectPhotoFromGallery(cameraDialog.getTag());

		} else if (id == R.id.tv_camera) {
			cameraDialog.dismiss();
			takingPicture(cameraDialog.getTag());

		} else if (id == R.id.tv_cancel) {
			cameraDialog.dismiss();

		}
	}

	private void savePicture() {
		// The request is refused only when both lists are empty; a save with server paths and no
		// new files still uploads.
		if (existRealPaths.isEmpty() && filePaths1.isEmpty()) {
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return;
		}

		List<File> files = new ArrayList<File>();

		if (!filePaths1.isEmpty()) {
			for (String file : filePaths1) {
				files.add(new File(file));
			}
		}
		SsImageSubmitBean ssImageSubmitBean = new SsImageSubmitBean();
		ssImageSubmitBean.erealpaths = existRealPaths;
		Gson gson = new Gson();
		// The kept server paths travel as JSON of SsImageSubmitBean, then Base64 with DEFAULT
		// flags, which wraps the output with line breaks.
		String str = gson.toJson(ssImageSubmitBean);
		BlPhotoSaveRequestBean requestBean = new BlPhotoSaveRequestBean();
		requestBean.erealpaths = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
		requestBean.mdetailid = mdetailid;

		// The reply is handled in onEventMainThread(NewBaseResponseBean), which matches it by this
		// URL.
		mHttpExecutor.executeUploadRequest(APIProtocol.TEAM_DOC_BL_YF_ADD_URL,
				requestBean, files, NewBaseResponseBean.class, this, null);
	}

	/**
	 * 从相册中选择照片
	 */
	private void selectPhotoFromGallery(String tag) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		// The result is handled in onActivityResult under REQUEST_CODE_SELECT_PICTURE1.
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);
	}

	/**
	 * 拍照取图
	 */
	private void takingPicture(String tag) {
		// When external storage is not mounted, the tap does nothing and gives no message.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = new File(Constants.IMAGE_PATH);
			if (!path.exists()) {
				path.mkdirs();
			}
			// Names follow Constants.IMAGE_NAME1 plus the counter, e.g. IMAGE_NAME1 + "0.jpg",
			// then "1.jpg".
			String fileName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
			// The path is kept in a field because, with EXTRA_OUTPUT set, the camera writes to
			// this file and the result handler reads the path from here.
			imageFile = new File(path, fileName);
			Uri imageUri = Uri.fromFile(imageFile);
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so a camera result can still find its file after the
		// activity is recreated.
		outState.putSerializable("imageFile", imageFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancel, leaves both lists and the grid
		// unchanged.
		if (resultCode == RESULT_OK) {
			// 处理结果前稍作等待
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			switch (requestCode) {
			case REQUEST_CODE_SELECT_PICTURE1:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						String picPath = AppUtil
								.handleSelectedPictureAndGetPath(uri,
										getApplicationContext());
						Bitmap mBitmap = null;
						// The path is recorded for upload, and its tile added, only when it could be
						// resolved.
						if (!TextUtils.isEmpty(picPath)) {
							mBitmap = AppUtil.handleTakePicture(picPath);
							mFilePath1 = picPath;
							filePaths1.add(mFilePath1);
							addUploadView1(mBitmap);
						}
					}
				}
				break;
			case REQUEST_CODE_TAKE_PICTURE1:
				// Relies on imageFile set by takingPicture or restored from the saved state.
				mFilePath1 = imageFile.getPath();
				filePaths1.add(mFilePath1);
				Bitmap mBitmap = AppUtil.handleTakePicture(imageFile.getPath());
				addUploadView1(mBitmap);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Callers must set mFilePath1 first, because the tile takes its tag from that field; the tag
	 * later matches DeleteLocalFileEvent.filePath.
	 */
	private void addUploadView1(Bitmap bitmap) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setPadding(padding, 0, padding, 0);
		LayoutParams params2 = new LayoutParams();
		params2.width = width;
		params2.height = width - padding * 2;
		imageView.setLayoutParams(params2);
		imageView.setImageBitmap(bitmap);
		imageView.setTag(mFilePath1);
		imageView
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(YfphotoAddActivity.this,
								ImageViewLocalGestureUI.class);
						// The path is read from the tag rather than mFilePath1, since mFilePath1
						// changes with each new photo.
						intent.putExtra("filepath", (String) v.getTag());
						// 只有医生才显示删除按钮
						if ("doc".equals(VisitApp.getUserInfo().getType())) {
							// 是否显示删除按钮
							intent.putExtra("needdelete", true);
						} else {
							intent.putExtra("needdelete", false);
						}

						startActivity(intent);
					}
				});
		mGridLayout1.addView(imageView);
	}

	/**
	 * Removes only the first tile whose tag equals the path, and List.remove drops only the first
	 * equal entry from filePaths1.
	 */
	public void onEventMainThread(DeleteLocalFileEvent event) {
		if (!TextUtils.isEmpty(event.filePath)) {
			for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
				View child = mGridLayout1.getChildAt(i);
				if (event.filePath.equals(child.getTag())) {
					mGridLayout1.removeView(child);
					filePaths1.remove(event.filePath);
					break;
				}
			}
		}
	}

	/**
	 * Same matching as for local files, but against server tiles and existRealPaths, so a later
	 * save no longer sends that path.
	 */
	public void onEventMainThread(DeletePicEvent event) {
		if (!TextUtils.isEmpty(event.realPath)) {
			for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
				View child = mGridLayout1.getChildAt(i);
				if (event.realPath.equals(child.getTag())) {
					mGridLayout1.removeView(child);
					existRealPaths.remove(event.realPath);
					break;
				}
			}
		}
	}

	/**
	 * 是否保存文件对话框
	 */
	private void showSaveConfirmDialog() {
		try {
			// Confirms before calling savePicture; failures while building the dialog are only
			// printed.
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确认保存？");

			dialog.setPositiveButton(R.string.exit_dialog_ok_btn,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							savePicture();
						}
					});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn,
					new OnClickListener() {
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

	public void onEventMainThread(NewBaseResponseBean bean) {
		if (bean != null
				&& bean.requestParams.posterClass == this.getClass()) {
			if (bean.status == 0) {
				// Besides the class check, the URL must match, so other requests answered with
				// NewBaseResponseBean do not close this screen; a nonzero status is ignored here.
				if (APIProtocol.TEAM_DOC_BL_YF_ADD_URL
						.equals(bean.requestParams.url)) {
					ToastFactory.showToast(getApplicationContext(), "添加成功");
					finish();
					EventBus.getDefault().post(new ModifyQueBlEvent());
				}
			}
		}
	}
}
