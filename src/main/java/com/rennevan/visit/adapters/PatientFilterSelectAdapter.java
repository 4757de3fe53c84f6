/*
 * Lists diseases for filtering patients, each row a disease name with a checkbox.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.PatientSelectBean;

import java.util.List;

/**
 * 按疾病筛选: 疾病名 + 选中状态
 */
public class PatientFilterSelectAdapter extends RowListAdapter<PatientSelectBean> {

    public PatientFilterSelectAdapter(Context context, List<PatientSelectBean> list) {
        super(context, list, R.layout.item_patient_filter_select);
    }

    /**
     * The checkbox state comes only from bean.isChecked, so a recycled row shows the state of the
     * bean it now holds.
     */
    @Override
    protected void bindView(View view, PatientSelectBean bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.disease);
        ((CheckBox) view.findViewById(R.id.cb_check)).setChecked(bean.isChecked);
    }
}
