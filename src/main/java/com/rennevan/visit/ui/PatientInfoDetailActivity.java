/*
 * Shows one patient's profile, fetched by a GET to TEAM_DOC_BL_USER_DETAIL_URL with the "uid" and
 * "bdocuid" extras, and offers actions on that patient. Requests go through mHttpExecutor with
 * this activity as poster, and each response handler drops replies whose posterClass is another
 * class. The detail reply fills the views and stores state that later actions read: name, uuid,
 * the star flag mark and the tag list illAddList. The menu button opens a three-item dialog to
 * start a chat, add the patient to a group or toggle the star mark; chat and star requests finish
 * in their own handlers. IllListEvent replaces the tags and PatientInfoRefreshEvent repeats the
 * detail request.
 */
package com.rennevan.visit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.AddPatientEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.eventbus.PatientInfoRefreshEvent;
import com.rennevan.visit.http.requestBean.P2pStartRequestBean;
import com.rennevan.visit.http.requestBean.StarMarkRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.NotiRegistrationSymptomInfoResponseBean;
import com.rennevan.visit.http.responseBean.P2pStartResponseBean;
import com.rennevan.visit.http.responseBean.PatientDetailResponseBean;
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class PatientInfoDetailActivity extends BaseActivity {

    private ImageView me_iv_myhead;
    private TextView docNameTextView;
    private TextView hosnameTextView;
    private TextView depnameTextView;
    private TextView statusTextView;
    private TextView locationTextView;
    private TextView timeTextView;
    private TextView symptomDescTextView;
    private TextView symptomUnimDescTextView;
    private TextView descTextView;
    private String uid;
    private String bdocuid;
    private int mcaseid;
    private NotiRegistrationSymptomInfoResponseBean.NotiRegistrationSymptomInternResponseBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_info_detaill, "病人明细");
        uid = getIntent().getStringExtra("uid");
        bdocuid = getIntent().getStringExtra("bdocuid");
        initView();
        // The reply arrives in onEventMainThread(PatientDetailResponseBean), and the same request
        // is sent again on PatientInfoRefreshEvent.
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_BL_USER_DETAIL_URL
                + "?patuid=" + uid + "&bdocuid=" + bdocuid,
                PatientDetailResponseBean.class, this, null);
    }

    private TextView tv_csd, tv_gzdw, tv_jg, tv_qtxx, tv_szzb;
    private RelativeLayout id_tag_layout;
    private TextView info_borntime_tv, contact_tv, hospital_tv, id_tag_tv,
            dep_tv;
    private LabelsView tags_tv;

    private void initView() {
        // searchBt comes from BaseActivity and is given the "more" icon here, turning it into the
        // opener for the action list in showListDialog.
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setBackgroundResource(R.drawable.icon_more);
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListDialog();
            }
        });
        tv_csd = (TextView) findViewById(R.id.tv_csd);
        tv_gzdw = (TextView) findViewById(R.id.tv_gzdw);
        tv_jg = (TextView) findViewById(R.id.tv_jg);
        tv_qtxx = (TextView) findViewById(R.id.tv_qtxx);
        tv_szzb = (TextView) findViewById(R.id.tv_szzb);

        info_borntime_tv = (TextView) findViewById(R.id.info_borntime_tv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        hospital_tv = (TextView) findViewById(R.id.hospital_tv);
        id_tag_tv = (TextView) findViewById(R.id.id_tag_tv);
        dep_tv = (TextView) findViewById(R.id.dep_tv);

        me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
        docNameTextView = (TextView) findViewById(R.id.tv_username);
        statusTextView = (TextView) findViewById(R.id.tv_status);
        tags_tv = (LabelsView) findViewById(R.id.tags_tv);

        id_tag_layout = (RelativeLayout) findViewById(R.id.id_tag_layout);
        // Opens IllUpdateEditActivity with the current tag names and both ids;
        // onEventMainThread(IllListEvent) is the handler that replaces these tags in this screen.
        id_tag_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientInfoDetailActivity.this,
                        IllUpdateEditActivity.class);
                intent.putStringArrayListExtra("list", illAddList);
                intent.putExtra("uid", uid);
                intent.putExtra("bdocuid", bdocuid);
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_message).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // name is set only by the detail reply, so until that arrives the chat
                        // request is skipped. sid is sent empty, and the sid used for the chat
                        // comes from the P2pStartResponseBean reply.
                        if (name != null) {
                            P2pStartRequestBean r = new P2pStartRequestBean();
                            r.cuid = uid;
                            r.sid = "";
                            mHttpExecutor.executePostRequest(
                                    APIProtocol.MQTT_P2P_START_URL, r,
                                    P2pStartResponseBean.class,
                                    PatientInfoDetailActivity.this, null);
                        }

                    }
                });
        findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer prefilled with the mobile number currently shown in
                // contact_tv; it does not place the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://"
                        + contact_tv.getText()));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Patient name and uuid are copied from the detail reply; both are later placed into the
     * ConversationBean that opens the chat.
     */
    public String name;
    private String uuid;

    public void onEventMainThread(P2pStartResponseBean response) {
        if (response == null) {
            return;
        }
        if (response.requestParams.posterClass != getClass()) {
            return;
        }
        // A chat screen opens only for status 0 with a non-empty sid. The ConversationBean joins
        // that sid with the name, uid and uuid taken earlier from the detail reply.
        if (response.status == 0 && response.data != null) {
            P2pStartResponseBean.P2pStartInternalResponseBean data = response.data;
            if (data != null && !TextUtils.isEmpty(data.sid)) {
                ConversationBean c = new ConversationBean();
                c.name = name;
                c.sid = data.sid;
                c.uid = uid;
                c.uuid = uuid;
                Intent intent = new Intent(this, PrivateMessageChatUI.class);
                intent.putExtra("conversation", c);
                startActivity(intent);
            }
        }
    }

    public void onEventMainThread(PatientDetailResponseBean response) {
        if (response == null) {
            return;
        }
        if (response.requestParams.posterClass != getClass()) {
            return;
        }
        if (response.status == 0 && response.data != null) {
            PatientDetailResponseBean.PatientDetailInternalResponseBean data = response.data;
            uuid = data.uuid;
            name = data.name;
            // A borntime of 0 is treated as not set and shows a placeholder text instead of a
            // formatted date.
            info_borntime_tv.setText(data.borntime == 0 ? "病人未设置" : DateUtil
                    .getDate(data.borntime));
            contact_tv.setText(data.mobile);
            hospital_tv.setText(data.hosname);
            dep_tv.setText(data.depname);
            docNameTextView.setText(data.name);

            // Tags are replaced only when the reply lists symptoms; an empty or absent list leaves
            // the previous labels and illAddList as they were. Old label views are removed before
            // the new names are set.
            if (data.patsymptoms != null && !data.patsymptoms.isEmpty()) {
                id_tag_tv.setText("此病人共有" + data.patsymptoms.size() + "个标签");
                List<String> list = new ArrayList<String>();
                for (PatientDetailResponseBean.Patsymptoms p : data.patsymptoms) {
                    list.add(p.disname);
                }
                tags_tv.removeAllViews();
                tags_tv.setContent(list);
                illAddList.clear();
                illAddList.addAll(list);

            }

            // starflag decides which star label the list dialog shows and which URL its third item
            // posts to.
            mark = data.starflag;

            FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
            StringBuilder sb3 = new StringBuilder();
            // Builds the avatar URL, for example MAP_URL?id=<realpath>&s=0&w=200&h=200, with width
            // and height fixed at 200.
            sb3.append(APIProtocol.MAP_URL).append("?id=")
                    .append(response.data.realpath).append("&s=0").append("&w=")
                    .append(200).append("&h=").append(200);
            finalBitmap.display(me_iv_myhead, sb3.toString(),
                    new BitmapDisplayConfig());

            // pname, cname, cyname and detail are joined with no separator, unlike the oinfo parts
            // below, which are space-separated. Each group is skipped when absent, leaving that
            // view's previous text.
            if (response.data.csd != null) {
                tv_csd.setText(response.data.csd.pname
                        + response.data.csd.cname + response.data.csd.cyname
                        + response.data.csd.detail);
            }

            if (response.data.gzdw != null) {
                tv_gzdw.setText(response.data.gzdw.pname
                        + response.data.gzdw.cname + response.data.gzdw.cyname
                        + response.data.gzdw.detail);
            }
            if (response.data.jiguan != null) {
                tv_jg.setText(response.data.jiguan.pname
                        + response.data.jiguan.cname
                        + response.data.jiguan.cyname
                        + response.data.jiguan.detail);
            }
            if (response.data.oinfo != null) {
                tv_qtxx.setText(response.data.oinfo.gname + " "
                        + response.data.oinfo.mname + " "
                        + response.data.oinfo.hyname + " "
                        + response.data.oinfo.zname);
            }
            if (response.data.pgroup != null) {
                tv_szzb.setText(response.data.pgroup.gname);
            }
        }
    }

/**
 * Star state comes from starflag and is flipped only after a start or unstart POST succeeds, not
 * when the user taps.
 */
private boolean mark;
    private void showDialog() {

        try {
            final CustomDialog1 dialog = new CustomDialog1(mContext);
            dialog.setMessage(mark ? "将病人去除星级标记之后，病人列表的红色五角星会消失。"
                    : "将病人增加星级标记之后，病人列表会出现一颗红色五角星。");
            dialog.setNegativeButton(mark ? "取消标记"
                    : "星级标记", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    StarMarkRequestBean requestBean = new StarMarkRequestBean();
                    requestBean.patuid = uid;
                    mHttpExecutor
                            .executePostRequest(
                                    mark ? APIProtocol.DOC_FM_PATIENT_UNSTART
                                            : APIProtocol.DOC_FM_PATIENT_START,
                                    requestBean, NewBaseResponseBean.class,
                                    PatientInfoDetailActivity.this, null);
                }
            });
            dialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEventMainThread(NewBaseResponseBean response) {
        if (response == null) {
            return;
        }
        if (response.requestParams.posterClass != getClass()) {
            return;
        }
        // status 0 counts as success. The request URL tells which of the two star actions
        // finished, and AddPatientEvent is posted in both cases.
        if (response.status == 0) {
            if (APIProtocol.DOC_FM_PATIENT_START
                    .equals(response.requestParams.url)) {
                ToastFactory.showToast(getApplicationContext(), "标记成功");
                mark = true;
                EventBus.getDefault().post(new AddPatientEvent());
            }
            if (APIProtocol.DOC_FM_PATIENT_UNSTART
                    .equals(response.requestParams.url)) {
                ToastFactory.showToast(getApplicationContext(), "取消标记成功");
                mark = false;
                EventBus.getDefault().post(new AddPatientEvent());
            }
        }
    }

    /**
     * Tag names are shared by the detail reply, IllListEvent and the edit-screen launch. The list
     * is cleared and refilled in place, never reassigned.
     */
    public ArrayList<String> illAddList = new ArrayList<String>();

    public void onEventMainThread(IllListEvent event) {

        // The list is replaced even when the event is empty, but the count and labels change only
        // for a non-empty list. So an empty event leaves the old labels visible while the next
        // edit screen receives no tags.
        illAddList.clear();
        illAddList.addAll(event.list);
        if (!illAddList.isEmpty()) {
            id_tag_tv.setText("此病人共有" + illAddList.size() + "个标签");
            tags_tv.removeAllViews();
            tags_tv.setContent(illAddList);
        }
    }

    public void onEventMainThread(PatientInfoRefreshEvent event) {
        // Reloads the whole profile with the same request as onCreate, so every view is refilled
        // from the new reply.
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_BL_USER_DETAIL_URL
                + "?patuid=" + uid + "&bdocuid=" + bdocuid,
                PatientDetailResponseBean.class, this, null);
    }

    private void showListDialog() {
        // The third label is fixed from mark when the dialog opens; mark true gives the unmark
        // label. The index which maps 0 to chat, 1 to group and 2 to the star toggle.
        final String[] groupItems = new String[] { "发送消息", "添加分组",
                mark ? "取消标记" : "星级标记" };
        try {
            CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(this);
            dialog.setItems(groupItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    switch (which) {
                    case 0:
                        if (name != null) {
                            P2pStartRequestBean r = new P2pStartRequestBean();
                            r.cuid = uid;
                            r.sid = "";
                            mHttpExecutor.executePostRequest(
                                    APIProtocol.MQTT_P2P_START_URL, r,
                                    P2pStartResponseBean.class,
                                    PatientInfoDetailActivity.this, null);
                        }
                        break;
                    case 1:
                        // GroupAddActivity receives only the patient uid, not bdocuid.
                        Intent intent = new Intent(
                                PatientInfoDetailActivity.this,
                                GroupAddActivity.class);
                        intent.putExtra("uid", uid);
                        startActivity(intent);
                        break;
                    case 2:
                        StarMarkRequestBean requestBean = new StarMarkRequestBean();
                        requestBean.patuid = uid;
                        // mark is read at tap time to choose the unstart or start URL. It changes
                        // only later, in the NewBaseResponseBean handler, once the server reports
                        // success.
                        mHttpExecutor
                                .executePostRequest(
                                        mark ? APIProtocol.DOC_FM_PATIENT_UNSTART
                                                : APIProtocol.DOC_FM_PATIENT_START,
                                        requestBean,
                                        NewBaseResponseBean.class,
                                        PatientInfoDetailActivity.this, null);
                        break;
                    default:
                        break;
                    }
                }
            });
            dialog.setTitle("请根据需要选择以下操作类型");
            dialog.create().show();
        } catch (Exception e) {
        }

    }
}
