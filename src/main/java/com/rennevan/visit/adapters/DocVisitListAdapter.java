/*
 * Renders follow-up entries as rows showing the title, a start-to-end date range and a status
 * label, on top of RowListAdapter's row recycling.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.DocVisitListResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

/**
 * 随访列表
 */
public class DocVisitListAdapter extends RowListAdapter<DocVisitListResponseBean.DocVisitListInternalResponseBean> {

    /**
     * Status labels indexed by bean.status: 0 is in progress, 1 is completed and 2 is not
     * completed.
     */
    private static final String[] STATUS = { "进行中", "已完成", "未完成" };

    public DocVisitListAdapter(Context context, List<DocVisitListResponseBean.DocVisitListInternalResponseBean> list) {
        super(context, list, R.layout.item_doc_visit_list);
    }

    /**
     * Any status outside 0..2, for example 3 or -1, shows an empty label instead of indexing out
     * of bounds. Both dates are formatted through DateUtil.getDate.
     */
    @Override
    protected void bindView(View view, DocVisitListResponseBean.DocVisitListInternalResponseBean bean) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(bean.title);
        ((TextView) view.findViewById(R.id.tv_time)).setText(DateUtil.getDate(bean.ctime) + " 至 " + DateUtil.getDate(bean.etime));
        ((TextView) view.findViewById(R.id.tv_status)).setText(bean.status >= 0 && bean.status < STATUS.length ? STATUS[bean.status] : "");
    }
}
