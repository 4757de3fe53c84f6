/*
 * Shows the teams the current user manages and opens one team's members when its row is tapped.
 * onCreate builds the list and sends a GET request keyed by the user's uid. The reply comes back
 * through onEventMainThread, which replaces the rows in place. Pulling down sends the same request
 * again, so refresh and first load share one path.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.TeamManageListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.TeamManageListResponseBean;
import com.rennevan.visit.http.responseBean.TeamManageListResponseBean.TeamManageListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CutPasteId")
public class TeamManageActivity extends BaseActivity implements OnClickListener{
    private ListView doctor_listview;
    private TextView tv_title;
    /**
     * The adapter is given this same list instance, so the rows must be cleared and refilled in
     * place, never replaced, or the adapter would keep showing the old rows.
     */
    private List<TeamManageListInternalResponseBean> mData = new ArrayList<TeamManageListInternalResponseBean>();;
    private TeamManageListAdapter mAdapter;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The second argument is the screen title text passed to BaseActivity.
		setContentView(R.layout.fragment_doctor_all, "我的管辖");
		initView();
		// This is the first load; onPullDownToRefresh calls the same method later.
		postRequest();
	}
	
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pull-down refresh is enabled, which is why onPullUpToRefresh is left empty.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		doctor_listview=mPullToRefreshListView.getRefreshableView();
		
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter=new TeamManageListAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The clicked position is shifted down by one before indexing mData, so list row 1
                // maps to mData index 0.
                TeamManageListInternalResponseBean responseBean = mData.get(position-1);
                String tkey = responseBean.tkey;
                Intent intent = new Intent(TeamManageActivity.this, TeamMemberActivity.class);
                // A team with an empty tkey opens nothing, because TeamMemberActivity needs that
                // key to load its detail.
                if (!TextUtils.isEmpty(tkey)) {
                    intent.putExtra("teamname", responseBean.tname);
                    intent.putExtra("tkey", tkey);
                    startActivity(intent);
               }
                
            }
		    
        });
	}


	
	@Override
    public void onClick(View v) {
    }

    class MyOnRefreshListener implements OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }

    private void postRequest() {
        // The request URL has the form TEAM_ZDETAIL_URL?docuid=<current user's uid>. The parsed
        // TeamManageListResponseBean is delivered to onEventMainThread by its type.
        StringBuilder sb=new StringBuilder(APIProtocol.TEAM_ZDETAIL_URL);
        sb.append("?docuid=").append(VisitApp.getUserInfo().getUid());
        mHttpExecutor.executeGetRequest(sb.toString(), TeamManageListResponseBean.class, this, null);
    }

    public void onEventMainThread(TeamManageListResponseBean responseBean) {
        // The handler acts only on replies to requests this class posted and only when status is
        // 0. On any other reply the rows already shown stay as they are.
        if (null != responseBean && responseBean.requestParams.posterClass == getClass() && responseBean.status == 0) {
            // The list is cleared and then filled from data, keeping the instance the adapter
            // holds.
            mData.clear();
            mData.addAll(responseBean.data);
            mAdapter.notifyDataSetChanged();
        }
        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
