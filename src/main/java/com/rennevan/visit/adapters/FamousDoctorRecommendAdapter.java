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
import com.rennevan.visit.http.responseBean.FamousDocRecommendListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.List;

/**
 * 推荐名医列表
 */
public class FamousDoctorRecommendAdapter extends BaseAdapter {

    private Context mContext;
    private List<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean> mList;

    public FamousDoctorRecommendAdapter(Context context, List<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_famous_doctor_recommend, parent, false);
        }
        FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.docname);
        ((TextView) convertView.findViewById(R.id.tv_position)).setText(bean.positionname);
        ((TextView) convertView.findViewById(R.id.tv_hospital)).setText(bean.hosname + " " + bean.depname);
        VisitApp.getInstance().getFinalBitmap().display((ImageView) convertView.findViewById(R.id.iv_head),
                APIProtocol.MAP_URL + "?id=" + bean.realpath + "&s=0&w=200&h=200");
        return convertView;
    }
}
