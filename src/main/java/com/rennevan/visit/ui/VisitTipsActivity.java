/*
 * Shows the explanation text for a follow-up template whose id comes from the "visit_id" extra,
 * fetched once on create. The confirm button posts a close request carrying the same id as fmid
 * and then closes the screen straight away. The close request's response is not handled here.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.requestBean.VisitTipsCloseRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.VisitTipsContentResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

public class VisitTipsActivity extends BaseActivity {
    
	TextView tv1;
	
    private int visit_id; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if (getIntent() != null) {
    		// Defaults to 0 when the extra is missing, and both requests then send fmid=0.
    		visit_id = getIntent().getIntExtra("visit_id", 0);
    	}
    	setContentView(R.layout.layout_visit_tips, "模版说明");
    	
    	tv1=(TextView) findViewById(R.id.tv_content);
    	
    	findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 关闭模版说明
				VisitTipsCloseRequestBean visitTipsCloseRequestBean = new VisitTipsCloseRequestBean();
				visitTipsCloseRequestBean.fmid = visit_id;
				mHttpExecutor.executePostRequest(APIProtocol.FLLOW_ME_CLOSE_TIP_URL, visitTipsCloseRequestBean, NewBaseResponseBean.class,
						VisitTipsActivity.this, null);
				// finish runs right after the post is issued, so the screen does not wait for the
				// close request to succeed.
				finish();
			}
		});

		// 获取模版说明内容
		mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_GET_TIP_URL + "?fmid=" + visit_id, VisitTipsContentResponseBean.class,
				this, null);
    }	
    
	public void onEventMainThread(VisitTipsContentResponseBean event) {
		if (event != null && event.requestParams.posterClass == this.getClass() && event.data!=null && event.status==0) {
			// A null or empty summary leaves whatever text the layout gives tv_content.
			if(!TextUtils.isEmpty(event.data.summary)){
				tv1.setText(event.data.summary);
			}
		}
	}
}
