package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean1;

import java.util.List;

/**
 * 我的患者, 按首字母分组
 */
public class MyContactsExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> mGroupList;
    private List<List<PatientListInternalResponseBean>> mChildList;

    public MyContactsExpandAdapter(Context context, List<String> groupList, List<List<PatientListInternalResponseBean>> childList) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_contacts_expand, parent, false);
        }
        PatientListInternalResponseBean bean = mChildList.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.name);
        convertView.findViewById(R.id.tv_star).setVisibility(bean.starflag ? View.VISIBLE : View.GONE);
        StringBuilder sb = new StringBuilder();
        if (bean.patsymptoms != null) {
            for (PatientListInternalResponseBean1 p : bean.patsymptoms) {
                sb.append(p.disname).append(" ");
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_disease)).setText(sb.toString());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
