/*
 * Hosts two fragment tabs for one patient, BlglFragment and TwzxFragment, inside a
 * FragmentTabHostEx whose own tab strip is hidden, so a RadioGroup does the tab switching instead.
 * onCreate reads the patient "uid" and "bdocuid" extras, which the getters expose. It then builds
 * the views, registers the tabs and attaches the radio listener. The title bar's right-hand text
 * opens CaseAddActivity with the same two extras. That text is shown only to users whose type is
 * "doc", and only while the first tab is selected.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BlglFragment;
import com.rennevan.visit.fragments.TwzxFragment;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.widget.FragmentTabHostEx;

public class PatientDetailMainActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {

    private String uid;
    private String bdocuid;

    public int mMessageIndex;
    public FragmentTabHostEx mTabHost;
    public static final String TAB_BLGL = "blgl";
    public static final String TAB_TWWZ = "twwz";
    private RadioGroup mRadioGroup;
    private RadioButton radio_blgl, radio_twwz;
    /**
     * Buttons are held in the same order the tabs are added, so mRadios[i] matches tab i;
     * setupTabView relies on this to check the button for mIndex.
     */
    public RadioButton[] mRadios;
    /**
     * Never assigned in this class, so it stays 0 and setupTabView opens TAB_BLGL with radio_blgl
     * checked.
     */
    private int mIndex;

    public HttpExecutor mHttpExecutor;

    public void onEventMainThread(NewBaseResponseBean response) {

        if (response == null) {
            return;
        }
        if (response.requestParams.posterClass != getClass()) {
            return;
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getStringExtra("uid");
        bdocuid = getIntent().getStringExtra("bdocuid");
        VisitApp app = (VisitApp) getApplicationContext();
        mHttpExecutor = app.httpExecutor;
        setContentView(R.layout.layout_patient_main_detail, "病例");
        // Order matters: setupTabView needs mTabHost and mRadios from initViews. The listener is
        // attached last, so the initial setChecked does not run through onCheckedChanged.
        initViews();
        setupTabView();
        addListener();
    }

    public String getUid() {
        return uid;
    }

    public String getBdocuid() {
        return bdocuid;
    }

    private void initViews() {
        mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        radio_blgl = (RadioButton) findViewById(R.id.radio_blgl);
        radio_twwz = (RadioButton) findViewById(R.id.radio_twwz);

        mRadios = new RadioButton[] { radio_blgl, radio_twwz };

        // The button's visibility depends on the user type at creation; non-"doc" users never get
        // it back later, because onCheckedChanged only re-shows it for "doc".
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
            title_right_tv.setVisibility(View.VISIBLE);
        } else {
            title_right_tv.setVisibility(View.GONE);
        }
        title_right_tv.setText("添加");
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientDetailMainActivity.this,
                        CaseAddActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("bdocuid", bdocuid);
                startActivity(intent);
            }
        });
    }

    private void setupTabView() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // The built-in tab widget is hidden, so tab indicators are never displayed and tags are
        // reached only through onCheckedChanged.
        mTabHost.getTabWidget().setVisibility(View.GONE);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TAB_BLGL).setIndicator(TAB_BLGL);
        mTabHost.addTab(tabSpec, BlglFragment.class, null);

        tabSpec = mTabHost.newTabSpec(TAB_TWWZ).setIndicator(TAB_TWWZ);
        mTabHost.addTab(tabSpec, TwzxFragment.class, null);

        // With mIndex at 0 the first tab and its radio button are selected together, keeping the
        // tab host and the RadioGroup in step.
        mTabHost.setCurrentTab(mIndex);
        mRadios[mIndex].setChecked(true);

    }

    private void addListener() {
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Returning to the first tab re-shows the add text only for "doc" users; for others it
        // stays GONE from initViews. Selecting the second tab always hides it.
        if (checkedId == R.id.radio_blgl) {
            if ("doc".equals(VisitApp.getUserInfo().getType())) {
                title_right_tv.setVisibility(View.VISIBLE);
            }
            mTabHost.setCurrentTabByTag(TAB_BLGL);
        } else if (checkedId == R.id.radio_twwz) {
            title_right_tv.setVisibility(View.GONE);
            mTabHost.setCurrentTabByTag(TAB_TWWZ);
        }
    }

}
