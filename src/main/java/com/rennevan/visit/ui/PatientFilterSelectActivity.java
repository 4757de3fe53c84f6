/*
 * Lets the user pick diseases from a list passed in the launching intent, and reports the picks
 * when leaving. onCreate wraps each string of the "diseases" extra in an unchecked
 * PatientSelectBean. List taps toggle a bean's isChecked flag and its membership in mSelectList.
 * onBackPressed posts a PatientSelectEvent with the selected names on the default EventBus before
 * finishing normally.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.adapters.PatientFilterSelectAdapter;
import com.rennevan.visit.eventbus.PatientSelectEvent;
import com.rennevan.visit.http.responseBean.PatientSelectBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PatientFilterSelectActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private ListView listview2;
    private PatientFilterSelectAdapter mAdapter;
    ArrayList<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_filter, "筛选");
        // Expects a "diseases" string-list extra. mDiseaseList, though declared below, is already
        // initialized here because field initializers run before onCreate.
        list = getIntent().getStringArrayListExtra("diseases");
        for (String s : list) {
            PatientSelectBean p = new PatientSelectBean();
            p.disease = s;
            p.isChecked = false;
            mDiseaseList.add(p);
        }
        initView();
        addListener();
    }

    private List<PatientSelectBean> mDiseaseList = new ArrayList<PatientSelectBean>();
    /**
     * Picked beans are kept in tap order, and the posted names keep that order. For example,
     * tapping C, A, B and then C again yields [A, B].
     */
    private List<PatientSelectBean> mSelectList = new ArrayList<PatientSelectBean>();

    private void initView() {
        listview2 = (ListView) findViewById(R.id.listview2);
    }

    private void addListener() {
        mAdapter = new PatientFilterSelectAdapter(
                mContext, mDiseaseList);
        listview2.setAdapter(mAdapter);
        listview2.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        if (parent.getId() == R.id.listview2) {
            PatientSelectBean mBean = mDiseaseList.get(position);
            // Toggle step: the same bean object is flipped in mDiseaseList and then removed from
            // or appended to mSelectList. The adapter is then told to redraw the checks.
            if (mBean.isChecked) {
                mDiseaseList.get(position).isChecked = false;
                mSelectList.remove(mBean);

            } else {
                mDiseaseList.get(position).isChecked = true;
                mSelectList.add(mBean);

            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing selected no event is posted, so unticking everything and going back sends
        // nothing at all.
        if (!mSelectList.isEmpty()) {
            PatientSelectEvent event = new PatientSelectEvent();
            List<String> list = new ArrayList<String>();
            for (PatientSelectBean p : mSelectList) {
                list.add(p.disease);
            }
            event.list = list;
            EventBus.getDefault().post(event);
        }
        super.onBackPressed();
    }

}
