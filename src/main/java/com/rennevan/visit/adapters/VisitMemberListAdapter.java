/*
 * Shows follow-up patients as cells with a name and a head image loaded through the shared
 * FinalBitmap.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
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
public class VisitMemberListAdapter extends RowListAdapter<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> {

    public VisitMemberListAdapter(Context context, List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> list) {
        super(context, list, R.layout.item_visit_member_list);
    }

    /**
     * Runs on each new or recycled cell, so both the name and the image are reset for the current
     * bean.
     */
    @Override
    protected void bindView(View view, VisitMemberListResponseBean.VisitMemberListInternalResponseBean bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.name);
        // The image URL is MAP_URL with realpath as id and a fixed 200 by 200 size.
        VisitApp.getInstance().getFinalBitmap().display((ImageView) view.findViewById(R.id.iv_head),
                APIProtocol.MAP_URL + "?id=" + bean.realpath + "&s=0&w=200&h=200");
    }
}
