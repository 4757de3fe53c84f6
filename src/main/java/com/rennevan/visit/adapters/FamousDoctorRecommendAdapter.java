/*
 * Renders recommended doctors as rows with name, title, hospital and department joined by one
 * space, and a head image. The image is loaded through the FinalBitmap instance shared by
 * VisitApp.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.FamousDocRecommendListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.List;

/**
 * 推荐名医列表
 */
public class FamousDoctorRecommendAdapter extends RowListAdapter<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean> {

    public FamousDoctorRecommendAdapter(Context context, List<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean> list) {
        super(context, list, R.layout.item_famous_doctor_recommend);
    }

    /**
     * Runs for new and recycled rows alike, so all three texts and the image are set on every
     * bind.
     */
    @Override
    protected void bindView(View view, FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean bean) {
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.docname);
        ((TextView) view.findViewById(R.id.tv_position)).setText(bean.positionname);
        ((TextView) view.findViewById(R.id.tv_hospital)).setText(bean.hosname + " " + bean.depname);
        // The image URL is MAP_URL with the bean's realpath as id and fixed 200 by 200 size
        // parameters. Each bind issues a new display request for this row's ImageView.
        VisitApp.getInstance().getFinalBitmap().display((ImageView) view.findViewById(R.id.iv_head),
                APIProtocol.MAP_URL + "?id=" + bean.realpath + "&s=0&w=200&h=200");
    }
}
