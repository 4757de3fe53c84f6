/*
 * Shows each city or district entry as a single name cell, relying on RowListAdapter for row
 * inflation and recycling and filling only the name text.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.CityListResponseBean;

import java.util.List;

/**
 * 城市/区县格子
 */
public class CityListGridAdapter extends RowListAdapter<CityListResponseBean.CityListInternalResponseBean1> {

    /**
     * Binds the caller's list to the item_city_list_grid layout; the list is kept by reference.
     */
    public CityListGridAdapter(Context context, List<CityListResponseBean.CityListInternalResponseBean1> list) {
        super(context, list, R.layout.item_city_list_grid);
    }

    @Override
    protected void bindView(View view, CityListResponseBean.CityListInternalResponseBean1 bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.name);
    }
}
