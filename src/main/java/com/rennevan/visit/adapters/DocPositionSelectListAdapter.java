package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.DocPositionListResponseBean;

import java.util.List;

/**
 * 职称列表
 */
public class DocPositionSelectListAdapter extends BaseAdapter {

    private Context mContext;
    private List<DocPositionListResponseBean.DocPositionListInternResponseBean> mList;

    public DocPositionSelectListAdapter(Context context, List<DocPositionListResponseBean.DocPositionListInternResponseBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doc_position_select_list, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        tv.setText(mList.get(position).positionname);
        return convertView;
    }
}
