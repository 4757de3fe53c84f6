/*
 * Lists doctor position titles for picking one. onCreate requests DOCPOSITION_LIST; the reply is
 * appended to selectList, which the adapter shares, and a tap posts the chosen item on EventBus
 * and closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.DocPositionSelectListAdapter;
import com.rennevan.visit.http.responseBean.DocPositionListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 选择职称列表页面
 */
public class DocPositionSelectListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView mListView;
	private DocPositionSelectListAdapter mAdapter;
	/**
	 * The same list object the adapter holds, so appending and calling notifyDataSetChanged is
	 * enough to refresh the view.
	 */
	private ArrayList<DocPositionListResponseBean.DocPositionListInternResponseBean> selectList = new ArrayList<DocPositionListResponseBean.DocPositionListInternResponseBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_selectlist_activity, "选择职称");
		initView();
		// initView must run first, since the reply handler notifies mAdapter.
		mHttpExecutor.executeGetRequest(APIProtocol.DOCPOSITION_LIST, DocPositionListResponseBean.class, this, null);
	}

	private void initView(){
		mListView = (ListView) findViewById(R.id.select_list);
		mListView.setOnItemClickListener(this);
		mAdapter = new DocPositionSelectListAdapter(this,selectList);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item itself is posted, so any subscriber for this type receives the chosen position.
		DocPositionListResponseBean.DocPositionListInternResponseBean bean = selectList.get(position);
		EventBus.getDefault().post(bean);
		finish();
	}
	
	public void onEventMainThread(DocPositionListResponseBean responseBean) {
		// Position lists requested by other screens, and replies without a list, are ignored. Every
		// matching response is appended rather than replacing earlier items.
		if(responseBean.requestParams.posterClass!=getClass() || responseBean.data == null) return;
		selectList.addAll(responseBean.data);
		mAdapter.notifyDataSetChanged();
	}
}
