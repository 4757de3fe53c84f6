/*
 * Address entry screen. The user picks the province, city and district in
 * ProvinceSelectListActivity, then types a postcode and a detailed address. The chosen area comes
 * back as a CityListInternalResponseBean1 event; onEventMainThread stores it and shows the joined
 * names. The confirm button validates the input, posts an AddressEditEvent carrying the "type"
 * extra unchanged plus an AddressSelectItem, and closes the screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.bean.AddressSelectItem;
import com.rennevan.visit.eventbus.AddressEditEvent;
import com.rennevan.visit.http.responseBean.CityListResponseBean;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 *  填写地址
 */
public class AddressAddActivity extends BaseActivity{

	public ArrayList<String> illAddList = new ArrayList<String>();
	TextView tv1;

	private String type;
	
	private EditText yb_et;
	private EditText xxdz_et;
	private TextView tv_ssjd;
	private LinearLayout ll_ssjd;

	protected String mBirthTime;
	
	/**
	 * Null until a selection event arrives; confirm refuses to go on while it is null.
	 */
	private CityListResponseBean.CityListInternalResponseBean1 mCityListInternalResponseBean1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_address_add, "填写地址");
		type = getIntent().getStringExtra("type");
		title_right_tv.setText("确定");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Checks run in order: area, postcode, then detailed address. The first one that
				// fails shows a toast and stops.
				if(mCityListInternalResponseBean1 == null){
					ToastFactory.showToast(getApplicationContext(), "请选择市区街道");
					return;
				}
				if(TextUtils.isEmpty(yb_et.getText().toString().trim())){
					ToastFactory.showToast(getApplicationContext(), "请填写邮编");
					return;
				}
				if(TextUtils.isEmpty(xxdz_et.getText().toString().trim())){
					ToastFactory.showToast(getApplicationContext(), "请填写详细地址");
					return;
				}
				// showText joins the displayed area with the untrimmed detailed address, while
				// addressSelectItem.address stores the trimmed one.
				String showText=tv_ssjd.getText().toString()+xxdz_et.getText().toString();
				
				AddressEditEvent event=new AddressEditEvent();
				event.showText=showText;
				event.type=type;
				
				
				AddressSelectItem addressSelectItem=new AddressSelectItem();
				addressSelectItem.address=xxdz_et.getText().toString().trim();
				addressSelectItem.cid=mCityListInternalResponseBean1.cid;
				addressSelectItem.cname=mCityListInternalResponseBean1.cname;
				addressSelectItem.cyid=mCityListInternalResponseBean1.id;
				addressSelectItem.cyname=mCityListInternalResponseBean1.name;
				addressSelectItem.pid=mCityListInternalResponseBean1.pid;
				addressSelectItem.pname=mCityListInternalResponseBean1.pname;
				addressSelectItem.youbian=yb_et.getText().toString().trim();
				
				event.addressSelectItem=addressSelectItem;
			
				EventBus.getDefault().post(event);
				finish();
			}
		});
		yb_et = (EditText) findViewById(R.id.yb_et);
		xxdz_et = (EditText) findViewById(R.id.xxdz_et);
		tv_ssjd = (TextView) findViewById(R.id.tv_ssjd);
		ll_ssjd = (LinearLayout)findViewById(R.id.ll_ssjd);
		ll_ssjd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddressAddActivity.this,ProvinceSelectListActivity.class);
				// No result is awaited here; the selection comes back through the event handler
				// below.
				startActivity(intent);
			}
		});
	}
	
	
	
	public void onEventMainThread(CityListResponseBean.CityListInternalResponseBean1 event) {
		mCityListInternalResponseBean1=event;
		
		// When the city and district names are equal, the name is written once. For example, pname
		// "A", cname "B" and name "B" show "AB" rather than "ABB".
		if(event.cname.equals(event.name)){
			tv_ssjd.setText(event.pname + event.cname);
		}else{
			tv_ssjd.setText(event.pname + event.cname+event.name);
		}
	}
}
