/*
 * Lists the teams the user manages, one row per team showing its name.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.TeamManageListResponseBean;

import java.util.List;

/**
 * 我管辖的团队列表
 */
public class TeamManageListAdapter extends RowListAdapter<TeamManageListResponseBean.TeamManageListInternalResponseBean> {

    public TeamManageListAdapter(Context context, List<TeamManageListResponseBean.TeamManageListInternalResponseBean> list) {
        super(context, list, R.layout.item_team_manage_list);
    }

    /**
     * Writes tname into the row on every bind, which replaces any stale text on a recycled row.
     */
    @Override
    protected void bindView(View view, TeamManageListResponseBean.TeamManageListInternalResponseBean bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.tname);
    }
}
