/*
 * Backs an ExpandableListView whose groups are letter headers and whose children are items of type
 * C. Groups and children are parallel lists: the header of group i is mGroupList.get(i) and its
 * children are mChildList.get(i). Group rows always use item_my_contacts_group, while child rows
 * use the layout passed in. Both kinds of row are inflated only when no recycled view is offered,
 * and subclasses fill child content through bindChild.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;

import java.util.List;

/**
 * 按首字母分组的可展开列表基类, 子类只填子项内容
 */
public abstract class LetterExpandAdapter<C> extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> mGroupList;
    /**
     * Must hold one inner list per group, in the same order as mGroupList. A group without a
     * matching inner list makes getChildrenCount and getChild throw.
     */
    private List<List<C>> mChildList;
    private int mChildLayout;

    public LetterExpandAdapter(Context context, List<String> groupList, List<List<C>> childList, int childLayout) {
        mContext = context;
        mGroupList = groupList;
        mChildList = childList;
        mChildLayout = childLayout;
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

    /**
     * Child ids are only unique inside one group; for example, the first child of every group has
     * id 0. Because ids repeat across groups, hasStableIds reports false.
     */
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
        // Inflates only when there is no recycled header to reuse; the letter text is set on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_contacts_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group)).setText(mGroupList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child layout comes from the subclass constructor, so each subclass decides its own
        // row design.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mChildLayout, parent, false);
        }
        bindChild(convertView, mChildList.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called for every child row, new or recycled, so implementations must set every view they
     * show.
     */
    protected abstract void bindChild(View view, C bean);
}
