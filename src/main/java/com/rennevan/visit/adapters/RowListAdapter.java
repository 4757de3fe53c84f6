/*
 * Base for single-layout list adapters. getView inflates the given layout only when no recycled
 * view is offered, then hands the row and its item to the subclass's bindView.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类: 一行一个布局, 子类只填行内容
 */
public abstract class RowListAdapter<T> extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so callers can change this list and call notifyDataSetChanged to refresh
     * the rows.
     */
    private List<T> mList;
    private int mLayout;

    public RowListAdapter(Context context, List<T> list, int layout) {
        mContext = context;
        mList = list;
        mLayout = layout;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated against the parent but not attached to it, so the layout params of the row root
        // are kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayout, parent, false);
        }
        bindView(convertView, mList.get(position));
        return convertView;
    }

    /**
     * Invoked for new and reused rows alike, so every field a row shows must be set here.
     */
    protected abstract void bindView(View view, T bean);
}
