/*
 * Shows team members grouped by initial letter. Each child row carries the doctor's name, a role
 * label and a head image from the shared FinalBitmap.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.List;

/**
 * 团队成员, 按首字母分组
 */
public class MyContactsExpandAdapter2 extends LetterExpandAdapter<TeamMemberListResponseBean.TeamMemberListInternalResponseBean> {

    public MyContactsExpandAdapter2(Context context, List<String> groupList, List<List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>> childList) {
        super(context, groupList, childList, R.layout.item_my_contacts_expand2);
    }

    /**
     * When tlflag is true, the role text is the fixed leader label; otherwise the member's
     * tpotision value is shown as it stands.
     */
    @Override
    protected void bindChild(View view, TeamMemberListResponseBean.TeamMemberListInternalResponseBean bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.docname);
        ((TextView) view.findViewById(R.id.tv_position)).setText(bean.tlflag ? "负责人" : bean.tpotision);
        // The head image URL is MAP_URL?id=<realpath>&s=0&w=200&h=200, and it is requested on
        // every bind of the row.
        VisitApp.getInstance().getFinalBitmap().display((ImageView) view.findViewById(R.id.iv_head),
                APIProtocol.MAP_URL + "?id=" + bean.realpath + "&s=0&w=200&h=200");
    }
}
