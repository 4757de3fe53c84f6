package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.TeamManageListResponseBean;

import java.util.List;

/**
 * 我管辖的团队列表
 */
public class TeamManageListAdapter extends BaseAdapter {

    private Context mContext;
    private List<TeamManageListResponseBean.TeamManageListInternalResponseBean> mList;

    public TeamManageListAdapter(Context context, List<TeamManageListResponseBean.TeamManageListInternalResponseBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_team_manage_list, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        tv.setText(mList.get(position).tname);
        return convertView;
    }
}
