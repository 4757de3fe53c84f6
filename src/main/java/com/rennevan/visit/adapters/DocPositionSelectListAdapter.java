/*
 * Lists job titles for selection, one row per title. RowListAdapter inflates and recycles the
 * rows, and this class only writes positionname into the row's name text.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.DocPositionListResponseBean;

import java.util.List;

/**
 * 职称列表
 */
public class DocPositionSelectListAdapter extends RowListAdapter<DocPositionListResponseBean.DocPositionListInternResponseBean> {

    public DocPositionSelectListAdapter(Context context, List<DocPositionListResponseBean.DocPositionListInternResponseBean> list) {
        super(context, list, R.layout.item_doc_position_select_list);
    }

    /**
     * Called for both new and recycled rows, so the name text is overwritten every time.
     */
    @Override
    protected void bindView(View view, DocPositionListResponseBean.DocPositionListInternResponseBean bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.positionname);
    }
}
