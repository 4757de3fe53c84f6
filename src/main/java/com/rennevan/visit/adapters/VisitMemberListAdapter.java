package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.VisitMemberListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.List;

/**
 * 随访患者格子: 头像 + 名字
 */
public class VisitMemberListAdapter extends BaseAdapter {

    private Context mContext;
    private List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> mList;

    public VisitMemberListAdapter(Context context, List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visit_member_list, parent, false);
        }
        VisitMemberListResponseBean.VisitMemberListInternalResponseBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.name);
        VisitApp.getInstance().getFinalBitmap().display((ImageView) convertView.findViewById(R.id.iv_head),
                APIProtocol.MAP_URL + "?id=" + bean.realpath + "&s=0&w=200&h=200");
        return convertView;
    }
}
