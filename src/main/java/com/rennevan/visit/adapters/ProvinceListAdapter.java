package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.ProvinceListResponseBean;

import java.util.List;

/**
 * 省份列表
 */
public class ProvinceListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProvinceListResponseBean.ProvinceListInternalResponseBean> mList;

    public ProvinceListAdapter(Context context, List<ProvinceListResponseBean.ProvinceListInternalResponseBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_province_list, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_name);
        tv.setText(mList.get(position).name);
        return convertView;
    }
}
