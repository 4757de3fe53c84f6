/*
 * Lets the user pick team members from letter-grouped lists. Each child row shows the name, a
 * checkbox mirroring the bean's isChecked, and a head image.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.List;

/**
 * 团队成员选择, 按首字母分组, 显示选中状态
 */
public class MyContactsExpandAdapter3 extends LetterExpandAdapter<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> {

    public MyContactsExpandAdapter3(Context context, List<String> groupList, List<List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>> childList) {
        super(context, groupList, childList, R.layout.item_my_contacts_expand3);
    }

    /**
     * The checkbox only reflects isChecked; nothing here writes back to the bean, so toggling a
     * selection means changing isChecked and refreshing the adapter.
     */
    @Override
    protected void bindChild(View view, TeamMemberListResponseBean.TeamMemberListInternalResponseBean bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.docname);
        ((CheckBox) view.findViewById(R.id.cb_check)).setChecked(bean.isChecked);
        // Same 200 by 200 image URL scheme as the other member rows, keyed by realpath.
        VisitApp.getInstance().getFinalBitmap().display((ImageView) view.findViewById(R.id.iv_head),
                APIProtocol.MAP_URL + "?id=" + bean.realpath + "&s=0&w=200&h=200");
    }
}
