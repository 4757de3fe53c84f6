/*
 * Lists items by mname, one plain row each, using RowListAdapter for row recycling.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.ZylbListResponseBean;

import java.util.List;

/**
 * 中药列表
 */
public class ZylbAdapter extends RowListAdapter<ZylbListResponseBean.ZylbListInternalResponseBean> {

    public ZylbAdapter(Context context, List<ZylbListResponseBean.ZylbListInternalResponseBean> list) {
        super(context, list, R.layout.item_zylb);
    }

    /**
     * Sets the name text on every bind so recycled rows never keep old values.
     */
    @Override
    protected void bindView(View view, ZylbListResponseBean.ZylbListInternalResponseBean bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.mname);
    }
}
