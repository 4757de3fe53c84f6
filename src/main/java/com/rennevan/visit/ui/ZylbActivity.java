/*
 * Lists the medicines for the id passed in the uuid extra and opens a detail screen for the tapped
 * one. onCreate sets up the pull-to-refresh list and sends the list request. The reply handler
 * replaces the shared list in place, and every pull repeats the same request.
 */
package com.rennevan.visit.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.ZylbAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.ZylbListResponseBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CutPasteId")
public class ZylbActivity extends BaseActivity implements View.OnClickListener
{
    private TextView tv_title;

    private ListView doctor_listview;
    /**
     * Same list instance the adapter holds, so it is cleared and refilled rather than reassigned;
     * a new list would leave the adapter showing the old one.
     */
    private List<ZylbListResponseBean.ZylbListInternalResponseBean> mData = new ArrayList<>();
    private ZylbAdapter mAdapter;

    private String uuid;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_doctor_all,"中药列表");
        // Read before postRequest, which appends it as the euuid parameter.
        uuid = getIntent().getStringExtra("uuid");
        initView();
        postRequest();
    }

    private void initView()
    {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // "doc" users get pull-down only, and "pat" users get both ends. Any other type keeps the
        // mode from the layout. Pull-up reloads the list as pull-down does, and the reply ends
        // the refresh.
        if ("doc".equals(VisitApp.getUserInfo().getType()))
        {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        else if ("pat".equals(VisitApp.getUserInfo().getType()))
        {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        // The inner ListView, to which the adapter and the click listener attach.
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new ZylbAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);

        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // 列表带有下拉头部，位置需减一
                ZylbListResponseBean.ZylbListInternalResponseBean bean = mData.get(position-1);
                Intent intent = new Intent(ZylbActivity.this,ZhongyaoDetailActivity.class);
                // Passes the tapped item's muuid under the key muuid.
                intent.putExtra("muuid",bean.muuid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v)
    {

    }

    private void postRequest()
    {
        // The reply type given here is the one onEventMainThread takes.
        mHttpExecutor.executeGetRequest("http://api.service.example:8080/pub/sylla/tapi/med/effect/list"+"?euuid="+uuid+"&origin=JDMS", ZylbListResponseBean.class, this, null);
    }

    public void onEventMainThread(ZylbListResponseBean event)
    {
        if (event == null)
        {
            return;
        }
        // Only replies posted for this class count, and only status 0 changes the list; a failed
        // reply keeps what is shown.
        if (event.requestParams.posterClass == getClass())
        {
            if (event.status == 0)
            {
                // The reply replaces the list rather than appending to it, so repeated pulls never
                // duplicate rows.
                mData.clear();
                mData.addAll(event.data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Raw OnRefreshListener2, so refreshView arrives untyped; neither handler uses it.
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView)
        {
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView)
        {
            postRequest();
        }
    }
}
