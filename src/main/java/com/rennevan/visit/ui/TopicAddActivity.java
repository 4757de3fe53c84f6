/*
 * Lets the user write a topic, attach pictures from the gallery or the camera, and publish them as
 * one upload request to TOPIC_ADD. Each picture's path goes into filePaths, and a thumbnail tagged
 * with that path goes into the grid. Tapping a thumbnail opens ImageViewLocalGestureUI with
 * deletion enabled, and a DeleteLocalFileEvent carrying the path removes both the view and the
 * path. On success the screen posts AddTopicEvent and finishes; on failure it shows the server's
 * statusText.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.AddTopicEvent;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.http.requestBean.TopicAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述： 添加新话题
 */
public class TopicAddActivity extends BaseActivity implements OnClickListener {

	EditText mInputeEditText;
	ImageView mUploadImgeView;
	
	private CameraDialog cameraDialog;
	
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102; 
	/**
	 * Target file of the current camera capture, read back in onActivityResult.
	 */
	File imageFile;
	/**
	 * Path of the picture added last, used as the tag of the thumbnail built next.
	 */
	String mFilePath;
	
	private LinearLayout mCardContainer;
	private GridLayout mGridLayout;
	
	private static final int GRID_SPACE_DIP = 20;
	private int space;
	private int padding;
	private int width;
	private static final int GRID_PADDING_DIP = 5;
	private List<String> filePaths = new ArrayList<String>();
	
	/**
	 * Number appended to camera file names so each capture in this instance gets its own file. It
	 * is not saved, so it restarts at 0 for a new instance.
	 */
	private int PicNum = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera's file is kept over a recreation while the camera app is in front.
		if (savedInstanceState != null) {
			imageFile = (File) savedInstanceState.getSerializable("imageFile");
		}
		setContentView(R.layout.layout_topic_add, "发布话题");
		
		mInputeEditText = (EditText) findViewById(R.id.topic_add_et);
		mUploadImgeView = (ImageView) findViewById(R.id.topic_add_upload_iv);
		mUploadImgeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is built once, with this activity as the listener for its buttons.
				// Later taps call show on the same instance.
				if(cameraDialog == null){
					cameraDialog = new CameraDialog(TopicAddActivity.this);
					cameraDialog.setPositiveButton("", TopicAddActivity.this);
				}else{
					cameraDialog.show();
				}
			}
		});
		title_right_tv.setText("发布");
		title_right_tv.setOnClickListener(this);
		
		mCardContainer = (LinearLayout) findViewById(R.id.cardContainer);
		mGridLayout = (GridLayout) findViewById(R.id.grid_layout);
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		mGridLayout.removeAllViews();
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		mCardContainer.setPadding(space, space, space, space);
		mGridLayout.setDefaultGap(space);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Cell width after the gaps between and around the columns. If dip2px gives 60 for the
		// space on a 1080-pixel screen with 3 columns, the width is (1080 - 60 * 4) / 3 = 280.
		width = (screenWidth - space * (mGridLayout.getColumnCount() + 1)) / mGridLayout.getColumnCount();
	}

	@Override
	public void onClick(View v) {
		// Dialog buttons and the title "发布" button all come through here and are told apart by
		// view id.
		int id = v.getId();
		if (id == R.id.tv_ablum) {//从相册中获取照片
			cameraDialog.dismiss();
			selectPhotoFromGallery();
		} else if (id == R.id.tv_camera) {//调起系统相机照相
			cameraDialog.dismiss();
			takingPicture();
		} else if (id == R.id.tv_cancel) {//取消按钮
			cameraDialog.dismiss();
		} else if (id == R.id.title_right_tv) {//发布按钮
			// Trimmed text must be non-empty; pictures are optional.
			String content = mInputeEditText.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				ToastFactory.showToast(this, "内容不能为空");
			}else{
				TopicAddRequestBean requestBean = new TopicAddRequestBean();
				requestBean.tdescs = content;
				// Files follow the order in which pictures were added, minus any that were
				// deleted.
				List<File> files = new ArrayList<File>();
				if(!filePaths.isEmpty()){
					for(String path : filePaths){
						files.add(new File(path));
					}
				}
				// The result arrives in onEventMainThread(NewBaseResponseBean).
				mHttpExecutor.executeUploadRequest(APIProtocol.TOPIC_ADD, requestBean,files, NewBaseResponseBean.class, this, null);
			}
		}
		
	}
	
    /**
     * 
     * 描述： 从相册中获取照片
     */
    private void selectPhotoFromGallery() {
        // 创建Intent，用于打开手机本地图库选择图片
        Intent intent = new Intent();

        // 设置Intent action属性
        intent.setAction(Intent.ACTION_PICK);

        // 过滤图片格式或无格式
        intent.setType("image/*");

        // These extras go to the picker as given. Only the returned Uri from data.getData() is
        // read below.
        intent.putExtra("noFaceDetection", true);
        // 是否返回bitmap
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        // 打开系统图库
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
    }
    
    /**
     * 
     * 描述： 调起系统相机照相
     */
    private void takingPicture() {
        // Without mounted external storage nothing happens and no camera is started.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 存在SD卡
            File dir = new File(Constants.IMAGE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
            imageFile = new File(dir, fileName);
            Uri imageUri = Uri.fromFile(imageFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes to imageFile, so the result handler reads that
            // file and not the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture target if the activity is recreated while the camera app is in front.
        outState.putSerializable("imageFile", imageFile);
    }

    /**
     * 和启动其他activity时异步关联，等待结果回来之后再进行相应操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored.
        if (resultCode == RESULT_OK) {
        	try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
            switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE:
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // 当选择的图片不为空的话，在获取到图片的途径
                        String path = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
                        Bitmap mBitmap = null;
                        if(!TextUtils.isEmpty(path)){
                            mFilePath = path;
                            filePaths.add(mFilePath);
                            mBitmap = AppUtil.handleTakePicture(path);
                            addUploadView(mBitmap);
                        }
                    }
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
            	// imageFile comes from takingPicture or from the restored instance state.
            	mFilePath = imageFile.getPath();
            	filePaths.add(mFilePath);
            	Bitmap mBitmap = AppUtil.handleTakePicture(imageFile.getPath());
            	addUploadView(mBitmap);
                break;
            }
        }
    }
    
    
    private void addUploadView(Bitmap bitmap){
    	
    	ImageView image = new ImageView(this);
    	image.setScaleType(ScaleType.CENTER_CROP);
    	image.setPadding(padding, 0, padding, 0);
    	GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = width;
        // Height is the cell width less both side paddings; with width 280 and padding 15 it is
        // 250.
        params.height = width - padding * 2;
        image.setLayoutParams(params);

        image.setImageBitmap(bitmap);
        // The tag lets a DeleteLocalFileEvent find this view by its path.
        image.setTag(mFilePath);
        image.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopicAddActivity.this, ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String) v.getTag());
				intent.putExtra("needdelete", true);
				startActivity(intent);
				
			}
		});
        mGridLayout.addView(image);
    }
    
    public void onEventMainThread(NewBaseResponseBean bean){
    	// Filtering by poster class and URL ignores responses to other requests.
    	if(bean != null && bean.requestParams.posterClass == getClass() && bean.requestParams.url.equals(APIProtocol.TOPIC_ADD)){
    		if(bean.status != 0){
    			ToastFactory.showToast(this, bean.statusText);
    		}else{
    			EventBus.getDefault().post(new AddTopicEvent());
    			finish();
    		}
    	}
    }
    
    public void onEventMainThread(DeleteLocalFileEvent event){
    	// Removes the first thumbnail whose tag equals the path and one equal entry from
    	// filePaths. If the same picture was added twice, the other copy stays.
    	if(!TextUtils.isEmpty(event.filePath)){
    		for(int i = 0;i<mGridLayout.getChildCount();i++){
        		View view = mGridLayout.getChildAt(i);
        		if(event.filePath.equals(view.getTag())){
        			mGridLayout.removeView(view);
        			filePaths.remove(event.filePath);
        			break;
        		}
        	}
    	}
    }
}
