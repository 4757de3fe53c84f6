package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.PatientSelectBean;

import java.util.List;

/**
 * 按疾病筛选: 疾病名 + 选中状态
 */
public class PatientFilterSelectAdapter extends BaseAdapter {

    private Context mContext;
    private List<PatientSelectBean> mList;

    public PatientFilterSelectAdapter(Context context, List<PatientSelectBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_filter_select, parent, false);
        }
        PatientSelectBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.disease);
        ((CheckBox) convertView.findViewById(R.id.cb_check)).setChecked(bean.isChecked);
        return convertView;
    }
}
