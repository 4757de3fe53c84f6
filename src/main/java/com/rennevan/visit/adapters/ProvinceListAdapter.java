/*
 * Lists provinces as plain rows with only the name text filled, on top of RowListAdapter.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.ProvinceListResponseBean;

import java.util.List;

/**
 * 省份列表
 */
public class ProvinceListAdapter extends RowListAdapter<ProvinceListResponseBean.ProvinceListInternalResponseBean> {

    public ProvinceListAdapter(Context context, List<ProvinceListResponseBean.ProvinceListInternalResponseBean> list) {
        super(context, list, R.layout.item_province_list);
    }

    /**
     * Overwrites the name on every bind, whether the row is new or recycled.
     */
    @Override
    protected void bindView(View view, ProvinceListResponseBean.ProvinceListInternalResponseBean bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.name);
    }
}
