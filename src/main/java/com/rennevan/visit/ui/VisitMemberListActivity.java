/*
 * Shows the members of one follow-up, identified by the "fdid" extra, in a grid, loading them from
 * one of three list endpoints picked by the "type" extra. initView must run before postRequest
 * because it sets url, which postRequest then reads. The list response is copied into mData, the
 * same list the adapter holds, so the grid redraws. For the unfinished list, a button opens a
 * dialog that posts a notice or SMS reminder for this follow-up, and the NewBaseResponseBean
 * handler reports success.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.VisitMemberListAdapter;
import com.rennevan.visit.http.requestBean.DocVisitNotiRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.VisitMemberListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CutPasteId") 
public class VisitMemberListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Both extras default to 0 when absent. A type of 0 matches no STATUS_ case, so url stays
	 * unset.
	 */
	private int fdid,type;
	
	private GridView listview;
	
	private VisitMemberListAdapter mAdapter;
	
	/**
	 * The adapter gets this same instance, so the response handler changes it in place and never
	 * reassigns it.
	 */
	private List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> mData=new ArrayList<VisitMemberListResponseBean.VisitMemberListInternalResponseBean>();
	
	private String url;
	
	private Button tip_btn;
	
	/**
	 * When true, the reminder button only shows a "follow-up has ended" toast instead of opening
	 * the dialog.
	 */
	private boolean timeup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_visit_member, "明细");
		fdid=getIntent().getIntExtra("fdid", 0);
		type=getIntent().getIntExtra("type", 0);
		timeup=getIntent().getBooleanExtra("timeup", false);
		// initView assigns url from type, so it has to come before postRequest, which builds the
		// request from url.
		initView();
		postRequest();
		
	}

	private void initView() {
		listview = (GridView) findViewById(R.id.gridview);
		tip_btn=(Button) findViewById(R.id.tip_btn);
		mAdapter = new VisitMemberListAdapter(this, mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		
		// Only STATUS_UNFINISH makes the reminder button visible and attaches its handler. The
		// other types leave the button as the layout defines it.
		switch(type){
		 case STATUS_TOTAL:
			 url=APIProtocol.DOC_FM_TOTAL_PATLIST_URL;
			 break;
		 case STATUS_FINISH:
			 url=APIProtocol.DOC_FM_FINISH_PATLIST_URL;
			 break;
		 case STATUS_UNFINISH:	 
			 url=APIProtocol.DOC_FM_UNDO_PATLIST_URL;
			 tip_btn.setVisibility(View.VISIBLE);
			 tip_btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(timeup){
						ToastFactory.showToast(getApplicationContext(), "此随访已经结束");
					}else{
						showListDialog();
					}
				}
				 
			 });
			 break;
		 default:
			 break;
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	private void postRequest(){
		// The query string carries only fdid. For example, fdid 42 gives url + "?fdid=42".
		mHttpExecutor.executeGetRequest(this.url+"?fdid="+fdid, VisitMemberListResponseBean.class, this, null);
	}
	
	/*
	 * 查看患者列表  处理结果
	 */
	public void onEventMainThread(VisitMemberListResponseBean event){
		// The posterClass check drops responses whose request was posted by a different screen
		// class. A non-zero status is ignored silently.
		if (event != null && event.requestParams.posterClass == this.getClass() && event.status==0) {
			// A null or empty list leaves the rows already shown in place and only shows a "no
			// content" toast.
			if(event.data!=null && !event.data.isEmpty()){
				// Clearing before addAll replaces the rows instead of appending, so a repeated
				// request does not duplicate members.
				mData.clear();
				mData.addAll(event.data);
				mAdapter.notifyDataSetChanged();
			}else{
				ToastFactory.showToast(this,"暂无内容");
			}
		}
	}
	
	/*
	 * 总随访
	 */
	public static final int STATUS_TOTAL=1;
	
	/*
	 * 已完成
	 */
	public static final int STATUS_FINISH=2;
	
	/*
	 * 待完成
	 */
	public static final int STATUS_UNFINISH=3;

	/**
	 * Both pull directions reissue the same request. postRequest sends no page parameter, so each
	 * refresh reloads the whole list.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}
	}
	
	private static final int PAGE_SIZE = 10;
	
	/*
	 * 选择提醒方式对话框
	 */
	private void showListDialog() {
		try {
			CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(mContext);
			dialog.setTitle("选择操作");
			// The array index is the "which" value below: 0 is the notice reminder, 1 the SMS
			// reminder, 2 cancel.
			String[] items = {"发送通知提醒","发送短信提醒","取消"};
			dialog.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 发送通知提醒
					if (which == 0) {
						dialog.dismiss();
						// Both reminder paths send an identical bean holding only fdid. Only the
						// endpoint differs, and the response handler tells them apart by that URL.
						DocVisitNotiRequestBean r=new DocVisitNotiRequestBean();
						r.fdid=fdid;
						mHttpExecutor.executePostRequest(APIProtocol.DOC_FM_NOTICE_SEND_URL, r, NewBaseResponseBean.class,VisitMemberListActivity.this, null);
					}
					//发送短信提醒
					else if (which == 1) {
						dialog.dismiss();
						DocVisitNotiRequestBean r=new DocVisitNotiRequestBean();
						r.fdid=fdid;
						mHttpExecutor.executePostRequest(APIProtocol.DOC_FM_DX_SEND_URL, r, NewBaseResponseBean.class,VisitMemberListActivity.this, null);
					}
					//取消
					else if (which == 2) {
						dialog.dismiss();
					}
				}
			});
			dialog.create().show();
		} catch (Exception e) {
		}
	}
	
	
	/*
	 * 发送提醒 或 短信
	 */
	public void onEventMainThread(NewBaseResponseBean event) {
		// Only successful results of requests posted by this class get here. Any
		// NewBaseResponseBean whose request URL matches neither send endpoint passes without a
		// toast.
		if (event != null && event.requestParams.posterClass == this.getClass() && event.status==0) {
			if(APIProtocol.DOC_FM_NOTICE_SEND_URL.equals(event.requestParams.url)){
				ToastFactory.showToast(getApplicationContext(), "发送成功");
			}
			if(APIProtocol.DOC_FM_DX_SEND_URL.equals(event.requestParams.url)){
				ToastFactory.showToast(getApplicationContext(), "发送成功");
			}
		}
	}
	
}
