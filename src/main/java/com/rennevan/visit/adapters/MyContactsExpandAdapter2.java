package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
public class MyContactsExpandAdapter2 extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> mGroupList;
    private List<List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>> mChildList;

    public MyContactsExpandAdapter2(Context context, List<String> groupList, List<List<TeamMemberListResponseBean.TeamMemberListInternalResponseBean>> childList) {
        mContext = context;
        mGroupList = groupList;
        mChildList = childList;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_contacts_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(mGroupList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_contacts_expand2, parent, false);
        }
        TeamMemberListResponseBean.TeamMemberListInternalResponseBean bean = mChildList.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.docname);
        ((TextView) convertView.findViewById(R.id.tv_position)).setText(bean.tlflag ? "负责人" : bean.tpotision);
        VisitApp.getInstance().getFinalBitmap().display((ImageView) convertView.findViewById(R.id.iv_head),
                APIProtocol.MAP_URL + "?id=" + bean.realpath + "&s=0&w=200&h=200");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
