package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.DocVisitListResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

/**
 * 随访列表
 */
public class DocVisitListAdapter extends BaseAdapter {

    private static final String[] STATUS = { "进行中", "已完成", "未完成" };

    private Context mContext;
    private List<DocVisitListResponseBean.DocVisitListInternalResponseBean> mList;

    public DocVisitListAdapter(Context context, List<DocVisitListResponseBean.DocVisitListInternalResponseBean> list) {
        mContext = context;
        mList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doc_visit_list, parent, false);
        }
        DocVisitListResponseBean.DocVisitListInternalResponseBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.title);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtil.getDate(bean.ctime) + " 至 " + DateUtil.getDate(bean.etime));
        ((TextView) convertView.findViewById(R.id.tv_status)).setText(bean.status >= 0 && bean.status < STATUS.length ? STATUS[bean.status] : "");
        return convertView;
    }
}
