/*
 * Shows patients grouped by initial letter. Each child row shows the name, a star marker and the
 * patient's diseases, on top of LetterExpandAdapter.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean1;

import java.util.List;

/**
 * 我的患者, 按首字母分组
 */
public class MyContactsExpandAdapter extends LetterExpandAdapter<PatientListInternalResponseBean> {

    public MyContactsExpandAdapter(Context context, List<String> groupList, List<List<PatientListInternalResponseBean>> childList) {
        super(context, groupList, childList, R.layout.item_my_contacts_expand);
    }

    @Override
    protected void bindChild(View view, PatientListInternalResponseBean bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.name);
        // Sets the star both ways so a recycled row never keeps a star from another patient; GONE
        // also frees its space.
        view.findViewById(R.id.tv_star).setVisibility(bean.starflag ? View.VISIBLE : View.GONE);
        StringBuilder sb = new StringBuilder();
        // A null symptom list gives empty text. Otherwise names are joined with a trailing space,
        // so diseases A and B give "A B ".
        if (bean.patsymptoms != null) {
            for (PatientListInternalResponseBean1 p : bean.patsymptoms) {
                sb.append(p.disname).append(" ");
            }
        }
        ((TextView) view.findViewById(R.id.tv_disease)).setText(sb.toString());
    }
}
