/*
 * Shows one case record, chosen by the mdetailid intent extra, and lets the user open editors for
 * its photos, files and extra info fields. Users of type "doc" can also share, assign, mark or
 * delete the case. onCreate binds the views and then requests the detail; the BlDetailResponseBean
 * handler fills the texts and stores the flags that later pick menu labels and request URLs. Edits
 * come back as event bus events and are turned into POST requests. Every successful result except
 * a deletion triggers a fresh detail request, so the screen and the flags follow the server.
 */
package com.rennevan.visit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.AddDiseaseModel;
import com.rennevan.visit.bean.DocCaseShareAddModel;
import com.rennevan.visit.eventbus.AddCaseEvent;
import com.rennevan.visit.eventbus.ContentEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.eventbus.TeamMemberSelectEvent;
import com.rennevan.visit.eventbus.TeamMemberSingleSelectEvent;
import com.rennevan.visit.http.FileDownloadListener;
import com.rennevan.visit.http.requestBean.AddDiseaseRequestBean;
import com.rennevan.visit.http.requestBean.BlOtherInfoRequestBean;
import com.rennevan.visit.http.requestBean.CaseDeleteRequestBean;
import com.rennevan.visit.http.requestBean.DocCaseFenpeiRequestBean;
import com.rennevan.visit.http.requestBean.DocCaseShareRequestBean;
import com.rennevan.visit.http.requestBean.SpecialMarkRequestBean;
import com.rennevan.visit.http.responseBean.AddDiseaseResponseBean;
import com.rennevan.visit.http.responseBean.BlDetailResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.FileTools;
import com.rennevan.visit.util.JsonUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.PageViewFactory1;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CasePreviewActivity extends BaseActivity {
    private TextView case_photo_tv;
    private TextView she_photo_tv;
    private TextView yf_photo_tv;
    private TextView file_photo_tv;
    private LinearLayout case_photo_ll;
    private LinearLayout she_photo_ll;
    private LinearLayout yf_photo_ll;
    private LinearLayout file_photo_ll;
    /**
     * Each TextView shows the stored value of one extra info field, and the LinearLayout with the
     * same prefix is its tap target. initViews sets default listeners, and the detail handler
     * replaces the gsz and lxdh ones once those values exist.
     */
    private TextView bzbq_tv, gsz_tv, kkcd_tv, jlrq_tv, lxdh_tv;
    private LinearLayout bzbq_ll, gsz_ll, kkcd_ll, jlrq_ll, lxdh_ll;
    /**
     * btn_word keeps its layout state until a detail response carries a blword with both furl and
     * fname; it then becomes visible and downloads and opens that file.
     */
    private TextView btn_word;
    /**
     * Case id read once from the intent, 0 when the extra is absent; it is sent with every request
     * this screen makes.
     */
    private int mdetailid;
    /**
     * Copy of the detail's sheyqflag, set in both user branches and passed to ShePhotoAddActivity
     * as the "invite" extra.
     */
    private boolean isInvite;
    /**
     * Set only in the "doc" branch of the detail handler and false before the first response. They
     * pick the menu labels in showListDialog, whether assignment opens a picker, whether marking
     * adds or removes, and whether a team selection shares or unshares.
     */
    private boolean shareFlag, fpflag, dxflag;
    /**
     * Symptom names from the last detail response, handed to IllEditActivity as the "list" extra.
     */
    public ArrayList<String> illAddList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_case_preview, "病例总览");
        // The download directory is made up front so a later download into getBlFileDir has a
        // parent directory to write into.
        FileTools.checkAndMakeDir(getBlFileDir());
        mdetailid = getIntent().getIntExtra("mdetailid", 0);
        // Views are bound before the detail request goes out, because the response handler writes
        // to them.
        initViews();
        // The result arrives through the event bus as a BlDetailResponseBean; passing this
        // activity makes it the poster class that the handler filters on.
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL + "?mdetailid=" + mdetailid, BlDetailResponseBean.class,
            this, null);
    }

    private void initViews() {
        case_photo_tv = (TextView) findViewById(R.id.case_photo_tv);
        she_photo_tv = (TextView) findViewById(R.id.she_photo_tv);
        yf_photo_tv = (TextView) findViewById(R.id.yf_photo_tv);
        file_photo_tv = (TextView) findViewById(R.id.file_photo_tv);

        bzbq_tv = (TextView) findViewById(R.id.bzbq_tv);
        gsz_tv = (TextView) findViewById(R.id.gsz_tv);
        kkcd_tv = (TextView) findViewById(R.id.kkcd_tv);
        jlrq_tv = (TextView) findViewById(R.id.jlrq_tv);
        lxdh_tv = (TextView) findViewById(R.id.lxdh_tv);
        bzbq_ll = (LinearLayout) findViewById(R.id.bzbq_ll);
        gsz_ll = (LinearLayout) findViewById(R.id.gsz_ll);
        kkcd_ll = (LinearLayout) findViewById(R.id.kkcd_ll);
        jlrq_ll = (LinearLayout) findViewById(R.id.jlrq_ll);
        lxdh_ll = (LinearLayout) findViewById(R.id.lxdh_ll);
        bzbq_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current names are passed so the editor starts from the stored selection; the
                // edited list comes back as an IllListEvent.
                Intent intent = new Intent(CasePreviewActivity.this, IllEditActivity.class);
                intent.putStringArrayListExtra("list", illAddList);
                startActivity(intent);
            }
        });
        kkcd_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap only fetches the option list; the choice dialog opens when a successful,
                // non-empty UserBaseInfoSelectDetailListResponseBean arrives.
                mHttpExecutor.executeGetRequest("http://api.casevisit.example:8080/pub/sylla/api/common/baseinfo?kind=KKCD",
                    UserBaseInfoSelectDetailListResponseBean.class, CasePreviewActivity.this, null);
            }
        });
        gsz_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No "content" extra is passed, so the editor opens empty; once gsz has a value,
                // the detail handler swaps in a listener that passes it. The edited text returns
                // as a ContentEvent with type "gsz".
                Intent intent = new Intent(CasePreviewActivity.this, ContentEditActivity.class);
                intent.putExtra("type", "gsz");
                startActivity(intent);
            }
        });
        lxdh_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same flow as gsz, keyed "lxdh"; the edited text returns as a ContentEvent with
                // type "lxdh".
                Intent intent = new Intent(CasePreviewActivity.this, ContentEditActivity.class);
                intent.putExtra("type", "lxdh");
                startActivity(intent);
            }
        });
        jlrq_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 showDatePickerDialog(CasePreviewActivity.this,
                 "选择记录日期", new PageViewFactory1.DateSelectedListener() {
                 
                 @Override
                 public void onDateSelected(String content, long date) {
                	 // The picked date is sent as jlrq in the unpadded form built by
                	 // showDatePickerDialog; the millisecond value is ignored here, and a
                	 // successful save reloads the detail.
                	 BlOtherInfoRequestBean request = new BlOtherInfoRequestBean();
                	request.jlrq = content;
                 	request.mdetailid = mdetailid;
                	mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_OINFO_ADD_URL,
                	request,NewBaseResponseBean.class,CasePreviewActivity.this,null);
                 }
                 });
            }
        });
        btn_word = (TextView) findViewById(R.id.btn_word);
        case_photo_ll = (LinearLayout) findViewById(R.id.case_photo_ll);
        case_photo_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(CasePreviewActivity.this, BlphotoAddActivity.class);
                intent.putExtra("mdetailid", mdetailid);
                startActivity(intent);
            }
        });
        she_photo_ll = (LinearLayout) findViewById(R.id.she_photo_ll);
        she_photo_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CasePreviewActivity.this, ShePhotoAddActivity.class);
                // Of the photo pages, only this one also gets the invite flag; before the first
                // detail response it is false.
                intent.putExtra("invite", isInvite);
                intent.putExtra("mdetailid", mdetailid);
                startActivity(intent);
            }
        });
        yf_photo_ll = (LinearLayout) findViewById(R.id.yf_photo_ll);
        yf_photo_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(CasePreviewActivity.this, YfphotoAddActivity.class);
                intent.putExtra("mdetailid", mdetailid);
                startActivity(intent);
            }
        });
        file_photo_ll = (LinearLayout) findViewById(R.id.file_photo_ll);
        file_photo_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 跳医生，跳医生展示文件页面
                Intent intent = new Intent();
                // Users of type "doc" get the doctor's file page; any other type value gets the
                // patient page.
                if ("doc".equals(VisitApp.getUserInfo().getType())) {
                    intent.setClass(CasePreviewActivity.this, FileAddActivity.class);
                } else {
                    // 跳病人
                    intent.setClass(CasePreviewActivity.this, FilePatientAddActivity.class);
                }
                intent.putExtra("mdetailid", mdetailid);
                startActivity(intent);
            }
        });
        // The more button and its action menu are shown only to users of type "doc".
        searchBt.setVisibility("doc".equals(VisitApp.getUserInfo().getType()) ? View.VISIBLE : View.GONE);
        searchBt.setBackgroundResource(R.drawable.icon_more);
        searchBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showListDialog();
            }
        });
    }

    /**
     * Handles the case detail. The posterClass check drops responses that other screens requested,
     * and nothing changes unless status is 0. Doctors and other users get different status texts,
     * and only the doctor branch fills the extra info fields, the symptoms, the word file button
     * and the menu flags.
     */
    public void onEventMainThread(final BlDetailResponseBean pEvent) {
        if (pEvent != null) {
            if (pEvent.requestParams.posterClass == this.getClass()) {
                if (pEvent.status == 0) {
                    final BlDetailResponseBean.BlDetailInternalResponseBean bean = pEvent.data;
                    if ("doc".equals(VisitApp.getUserInfo().getType())) {
                        // Each photo text picks its uploaded or not-uploaded wording by whether
                        // its list is non-null and non-empty; a null list counts as not uploaded.
                        if (bean.blimgs != null && !bean.blimgs.isEmpty()) {
                            case_photo_tv.setText("病例照片已上传");
                        } else {
                            case_photo_tv.setText("病例照片还未上传");
                        }
                        // Two facts in one line: upload state from shedocimgs and invite state
                        // from sheyqflag. For example, images present with no invite gives the
                        // uploaded, not-invited wording.
                        she_photo_tv.setText("舌苔照片" + ((bean.shedocimgs != null && !bean.shedocimgs.isEmpty()) ? "已" : "还未") + "上传，"
                            + (bean.sheyqflag ? "已" : "未") + "邀请患者");
                        if (bean.yfimgs != null && !bean.yfimgs.isEmpty()) {
                            yf_photo_tv.setText("药方照片已上传");
                        } else {
                            yf_photo_tv.setText("药方照片还未上传");
                        }
                        // Combines the hisimgs upload state with whether zhusudetail exists and
                        // has a non-empty zhusu.
                        file_photo_tv.setText("病人照片"
                            + ((bean.hisimgs != null && !bean.hisimgs.isEmpty()) ? "已" : "还未")
                            + "上传，描述"
                            + ((bean.zhusudetail != null && !TextUtils.isEmpty(bean.zhusudetail.zhusu)) ? "已" : "未") + "填写");
                        isInvite = bean.sheyqflag;
                        shareFlag = bean.shareflag;
                        fpflag = bean.fpflag;
                        dxflag = bean.dxflag;
                        // Empty or missing values leave the text and the default listener from
                        // initViews untouched, so an unset field still opens an empty editor.
                        if (bean.oinfo != null) {
                            if (!TextUtils.isEmpty(bean.oinfo.gsz)) {
                                gsz_tv.setText(bean.oinfo.gsz);
                                // Replaces the initViews listener so the editor opens with the
                                // stored gsz text. bean is captured, so each later response
                                // installs a new listener holding its own bean.
                                gsz_ll.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CasePreviewActivity.this, ContentEditActivity.class);
                                        intent.putExtra("type", "gsz");
                                        intent.putExtra("content", bean.oinfo.gsz);
                                        startActivity(intent);
                                    }
                                });
                            }
                            if (!TextUtils.isEmpty(bean.oinfo.kkcd)) {
                                kkcd_tv.setText(bean.oinfo.kkcd);
                            }
                            if (!TextUtils.isEmpty(bean.oinfo.lxdh)) {
                                lxdh_tv.setText(bean.oinfo.lxdh);
                                lxdh_ll.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CasePreviewActivity.this, ContentEditActivity.class);
                                        intent.putExtra("type", "lxdh");
                                        intent.putExtra("content", bean.oinfo.lxdh);
                                        startActivity(intent);
                                    }
                                });
                            }
                            // jlrq is a timestamp formatted through DateUtil.getDate; 0 or below
                            // counts as unset and leaves the text as it was.
                            if (bean.oinfo.jlrq > 0) {
                                jlrq_tv.setText(DateUtil.getDate(bean.oinfo.jlrq));
                            }
                        }
                        if (bean.symptoms != null) {
                            // illAddList is rebuilt from the response's symptoms, so an empty list
                            // clears the earlier list and text. This is the list handed to
                            // IllEditActivity. Each name is followed by a space, so the text ends
                            // in one.
                            illAddList.clear();
                            StringBuilder sb = new StringBuilder();
                            for (BlDetailResponseBean.Symptoms symptoms : bean.symptoms) {
                                sb.append(symptoms.disname).append(" ");
                                illAddList.add(symptoms.disname);
                            }
                            bzbq_tv.setText(sb.toString());
                        }
                        // Both values must be non-empty: fname names the local file and furl is
                        // the download source.
                        if (bean.blword != null && !TextUtils.isEmpty(bean.blword.furl) && !TextUtils.isEmpty(bean.blword.fname)) {
                            btn_word.setVisibility(View.VISIBLE);
                            btn_word.setText("点击打开文件" + bean.blword.fname);
                            btn_word.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    // A name whose canonical path lands outside the download
                                    // directory gives null, and no download starts.
                                    String blFilePath = resolveBlFilePath(bean.blword.fname);
                                    if (blFilePath == null) {
                                        ToastFactory.showToast(mContext, "文件下载失败，请重试");
                                        return;
                                    }
                                    ((BaseActivity) mContext).showLoadingDialog();
                                    mHttpExecutor.executeDownloadRequest(bean.blword.furl, blFilePath,
                                        new FileDownloadListener() {

                                            @Override
                                            public void onDownLoadFailed() {
                                                ((BaseActivity) mContext).closeLoadingDialog();
                                                ToastFactory.showToast(mContext, "文件下载失败，请重试");
                                            }

                                            @Override
                                            public void onDownLoadComplete(File file) {
                                                ((BaseActivity) mContext).closeLoadingDialog();
                                                // Any failure while building or starting the viewer
                                                // intent, such as no app handling the type, ends in
                                                // a toast rather than a crash.
                                                try {
                                                    Intent intent = new Intent("android.intent.action.VIEW");
                                                    intent.addCategory("android.intent.category.DEFAULT");
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    // For the extension, "Report.DOCX" gives "docx"; a
                                                    // name without a dot gives lastIndexOf -1, so the
                                                    // whole lowercased name is looked up.
                                                    Uri uri = Uri.fromFile(file);
                                                    // The file is handed to a viewer by the type
                                                    // that its name's extension maps to.
                                                    intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                                            file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase()));
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    ToastFactory.showToast(getApplicationContext(), "文件打开失败");
                                                }
                                            }
                                        });
                                }
                            });
                        }
                    } else {
                        // 病人拿到照片
                        if (bean.blimgs != null && !bean.blimgs.isEmpty()) {
                            // Patient branch: the texts are worded for the patient, and the extra
                            // info fields, symptoms and menu flags are left as they are.
                            case_photo_tv.setText("病例照片已上传");
                        } else {
                            case_photo_tv.setText("病例照片医生还未上传");
                        }
                        // When the doctor has sent an invite, the invite wording replaces the
                        // upload state entirely.
                        if (bean.sheyqflag) {
                            she_photo_tv.setText("医生邀请您上传此次病例舌苔照片");
                        } else {
                            she_photo_tv.setText("舌苔照片"
                                + ((bean.shedocimgs != null && !bean.shedocimgs.isEmpty()) ? "已" : "还未") + "上传");
                        }
                        if (bean.yfimgs != null && !bean.yfimgs.isEmpty()) {
                            yf_photo_tv.setText("药方照片已上传");
                        } else {
                            yf_photo_tv.setText("药方照片医生还未上传");
                        }
                        // file_photo_tv is built in two steps: the description part is set first
                        // and the photo part is appended to the current text, so these two blocks
                        // must stay in this order. Each first part ends with the space that
                        // separates the two.
                        if (bean.zhusudetail != null && !TextUtils.isEmpty(bean.zhusudetail.zhusu)) {
                            file_photo_tv.setText("病症描述已填写 ");
                        } else {
                            file_photo_tv.setText("请填写病症描述 ");
                        }
                        if (bean.hisimgs != null && !bean.hisimgs.isEmpty()) {
                            file_photo_tv.setText(file_photo_tv.getText().toString() + "照片已上传");
                        } else {
                            file_photo_tv.setText(file_photo_tv.getText().toString() + "请上传相关照片");
                        }
                        isInvite = bean.sheyqflag;
                    }
                    // After every successful load, in both branches, the whole bean is kept on
                    // she_photo_ll as its tag.
                    she_photo_ll.setTag(bean);
                }
            }
        }
    }

    /**
     * Turns text edited in ContentEditActivity into a one-field save: only gsz or only lxdh is set
     * on the request, together with mdetailid, and other types are ignored. A successful save
     * reloads the detail through the NewBaseResponseBean handler.
     */
    public void onEventMainThread(ContentEvent event) {
        if ("gsz".equals(event.type)) {
        	BlOtherInfoRequestBean request = new BlOtherInfoRequestBean();
        	request.gsz = event.content;
        	request.mdetailid = mdetailid;
            mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_OINFO_ADD_URL,
            request,NewBaseResponseBean.class,this,null);
        }
        if ("lxdh".equals(event.type)) {
        	BlOtherInfoRequestBean request = new BlOtherInfoRequestBean();
        	request.lxdh = event.content;
        	request.mdetailid = mdetailid;
            mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_OINFO_ADD_URL,
            request,NewBaseResponseBean.class,this,null);
        }
    }

    /**
     * Any ModifyQueBlEvent reloads the detail; the event's content is not read.
     */
    public void onEventMainThread(ModifyQueBlEvent pEvent) {
        // 修改缺页病例后再次加载病例详情
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL + "?mdetailid=" + mdetailid, BlDetailResponseBean.class,
            this, null);
    }

    /**
     * Fixed subdirectory of external storage, ending in a slash, shared by onCreate and
     * resolveBlFilePath.
     */
    private String getBlFileDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/visit/blfile/";
    }

    /**
     * Canonicalizes the directory and the directory plus fname, which resolves ".." and links, and
     * accepts the target only if its path starts with the directory path plus a separator. For
     * example "a.doc" resolves to a child and is returned, while "../a.doc" resolves to the parent
     * and gives null. An IOException while canonicalizing also gives null.
     */
    private String resolveBlFilePath(String fname) {
        try {
            File dir = new File(getBlFileDir()).getCanonicalFile();
            File target = new File(dir, fname).getCanonicalFile();
            if (target.getPath().startsWith(dir.getPath() + File.separator)) {
                return target.getPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Confirmation before deletion: the negative button deletes and the positive button only
     * dismisses. The delete result comes back through the NewBaseResponseBean handler, which
     * closes this screen.
     */
    private void showDialog() {
        try {
            final CustomDialog1 dialog = new CustomDialog1(mContext);
            dialog.setMessage("删除病例后，病例列表中将不会再出现，请慎重操作。");
            dialog.setNegativeButton("删除病例", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CaseDeleteRequestBean requestBean = new CaseDeleteRequestBean();
                    requestBean.mdetailid = mdetailid;
                    mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_DELETE_URL, requestBean, NewBaseResponseBean.class,
                        CasePreviewActivity.this, null);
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

    /**
     * Routes each successful POST result from this screen by its request URL. Delete finishes the
     * activity and posts AddCaseEvent; every other branch shows a toast and reloads the detail,
     * and that reload is what refreshes the flags behind the menu labels. A status other than 0
     * shows nothing here.
     */
    public void onEventMainThread(final NewBaseResponseBean pEvent) {
        if (pEvent != null) {
            if (pEvent.requestParams.posterClass == this.getClass()) {
                if (pEvent.status == 0) {
                    if (APIProtocol.TEAM_DOC_BL_DELETE_URL.equals(pEvent.requestParams.url)) {
                        ToastFactory.showToast(getApplicationContext(), "删除成功");
                        finish();
                        // Other subscribers learn of the removal through AddCaseEvent.
                        EventBus.getDefault().post(new AddCaseEvent());
                    }
                    if (APIProtocol.TEAM_DOC_BL_OINFO_ADD_URL.equals(pEvent.requestParams.url)) {
                        ToastFactory.showToast(getApplicationContext(), "添加成功");
                        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL + "?mdetailid=" + mdetailid,
                            BlDetailResponseBean.class, CasePreviewActivity.this, null);
                    }
                    if (APIProtocol.TEAM_PAT_BL_SHARE_URL.equals(pEvent.requestParams.url)) {
                        ToastFactory.showToast(getApplicationContext(), "已共享病例");
                        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL + "?mdetailid=" + mdetailid,
                            BlDetailResponseBean.class, CasePreviewActivity.this, null);
                    }
                    if (APIProtocol.TEAM_PAT_BL_UNSHARE_URL.equals(pEvent.requestParams.url)) {
                        ToastFactory.showToast(getApplicationContext(), "已取消共享病例");
                        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL + "?mdetailid=" + mdetailid,
                            BlDetailResponseBean.class, CasePreviewActivity.this, null);
                    }
                    if (APIProtocol.TEAM_PAT_BL_FENPEI_URL.equals(pEvent.requestParams.url)) {
                        ToastFactory.showToast(getApplicationContext(), "已分配");
                        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL + "?mdetailid=" + mdetailid,
                            BlDetailResponseBean.class, CasePreviewActivity.this, null);
                    }
                    if (APIProtocol.TEAM_DOC_BL_SPECIAL_DELETE_URL.equals(pEvent.requestParams.url)) {
                        ToastFactory.showToast(getApplicationContext(), "已取消典型病例");
                        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL + "?mdetailid=" + mdetailid,
                            BlDetailResponseBean.class, CasePreviewActivity.this, null);
                    }
                    if (APIProtocol.TEAM_DOC_BL_SPECIAL_ADD_URL.equals(pEvent.requestParams.url)) {
                        ToastFactory.showToast(getApplicationContext(), "已设置典型病例");
                        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL + "?mdetailid=" + mdetailid,
                            BlDetailResponseBean.class, CasePreviewActivity.this, null);
                    }
                }
            }
        }
    }

    /**
     * Saves the symptom list edited in IllEditActivity: the names go into AddDiseaseModel.disease,
     * are serialized with Gson and are Base64-encoded into the symptoms field.
     */
    public void onEventMainThread(final IllListEvent pEvent) {
        AddDiseaseModel model = new AddDiseaseModel();
        model.disease.addAll(pEvent.list);
        // 转换为json，base64编码
        Gson gson = new Gson();
        String jsonStr = gson.toJson(model);
        // getBytes uses the platform default charset, which is UTF-8 on Android; Base64.DEFAULT
        // inserts line breaks, including a trailing one, and these become part of the sent value.
        jsonStr = Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT);
        // 构建请求体
        AddDiseaseRequestBean p = new AddDiseaseRequestBean();
        p.symptoms = jsonStr;
        p.mdetailid = mdetailid;
        // 发送请求
        mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_SYMPTOMS_ADD_URL, p, AddDiseaseResponseBean.class, this, null);
    }

    /**
     * Only a successful symptom save reloads the detail, which then rebuilds illAddList and the
     * symptom text.
     */
    public void onEventMainThread(final AddDiseaseResponseBean pEvent) {
        if (pEvent != null) {
            if (pEvent.requestParams.posterClass == this.getClass()) {
                if (pEvent.status == 0) {
                    mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_GET_BL_DETAIL_URL + "?mdetailid=" + mdetailid,
                        BlDetailResponseBean.class, CasePreviewActivity.this, null);
                }
            }
        }
    }

    /**
     * Opens the option dialog only for a successful, non-empty list; an empty or failed list
     * leaves the tap with no visible result.
     */
    public void onEventMainThread(final UserBaseInfoSelectDetailListResponseBean pEvent) {
        if (pEvent != null) {
            if (pEvent.requestParams.posterClass == this.getClass()) {
                if (pEvent.status == 0) {
                    if (pEvent.data != null && !pEvent.data.isEmpty()) {
                        showKkcdSelectDialog(pEvent.data);
                    }
                }
            }
        }
    }

    /**
     * Builds the name array in list order, so the dialog's "which" index also indexes list.
     * Picking an item shows the name at once and saves it as kkcd; a successful save reloads the
     * detail, which writes the stored value back.
     */
    private void showKkcdSelectDialog(final List<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean> list) {
        int size = list.size();
        List<String> slist = new ArrayList<String>();
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean t : list) {
            slist.add(t.name);
        }
        // size equals slist's length, so toArray fills the given array.
        String[] stringArray = slist.toArray(new String[size]);
        try {
            CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(this);
            dialog.setItems(stringArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    // The text is set before the server answers; the detail reload after a
                    // successful save then overwrites it with the stored value.
                    kkcd_tv.setText(list.get(which).name);
                    final BlOtherInfoRequestBean request = new BlOtherInfoRequestBean();
                    request.kkcd = list.get(which).name;
                    request.mdetailid = mdetailid;
                    mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_BL_OINFO_ADD_URL,
                    request, NewBaseResponseBean.class, CasePreviewActivity.this,
                    null);
                }
            });
            dialog.setTitle("请选择可靠程度");// 设置大标题
            dialog.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Shows a DatePicker in a dialog and, on OK, passes the listener the date as an unpadded
     * "year-month-day" string plus its millisecond time; cancelling calls nothing.
     */
    private void showDatePickerDialog(Context context, String title, final PageViewFactory1.DateSelectedListener listener) {
        final DatePicker mDatePicker = new DatePicker(context);
        AlertDialog.Builder timeDialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        timeDialog.setTitle(title);
        timeDialog.setIcon(null);
        timeDialog.setView(mDatePicker);
        timeDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = mDatePicker.getYear();
                // DatePicker months count from 0, so 1 is added: month index 2 and day 5 become
                // "-3-5", not "-03-05".
                int month = mDatePicker.getMonth() + 1;
                int dayOfMonth = mDatePicker.getDayOfMonth();
                StringBuilder sb = new StringBuilder();
                sb.append(year).append("-").append(month).append("-").append(dayOfMonth);
                // SimpleDateFormat accepts one-digit numeric fields here, so the unpadded string
                // still parses; the time is midnight in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(sb.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // If parsing fails the listener is not called, so nothing is sent.
                if (date != null) {
                    listener.onDateSelected(sb.toString(), date.getTime());
                }
            }
        });
        timeDialog.create();
        timeDialog.show();
    }

    private void showListDialog() {
        // Labels follow the flags from the last detail load; the positions are fixed, so "which" 0
        // to 3 always maps to share, assign, mark and delete.
        String[] groupItems = new String[] { shareFlag ? "取消病例共享" : "共享当前病例", fpflag ? "此任务已分配" : "分配整理任务",
            dxflag ? "取消典型病例" : "设置典型病例", "删除当前病例" };
        try {
            CustomListAlertDialog.Builder dialog = new CustomListAlertDialog.Builder(this);
            dialog.setItems(groupItems, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    switch (which) {
                    case 0:
                        // Both sharing and unsharing start here; the TeamMemberSelectEvent handler
                        // picks between the two URLs from shareFlag.
                        Intent intent = new Intent(CasePreviewActivity.this, TeamMemberSelectActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // Tapping an already assigned task does nothing, matching its assigned
                        // label.
                        if (!fpflag) {
                            Intent intent1 = new Intent(CasePreviewActivity.this, TeamMemberSingleSelectActivity.class);
                            startActivity(intent1);
                        }
                        break;
                    case 2:
                        SpecialMarkRequestBean requestBean = new SpecialMarkRequestBean();
                        requestBean.mdetailid = mdetailid;
                        // dxflag picks removal or addition; the toast and the reload come from the
                        // NewBaseResponseBean handler.
                        mHttpExecutor.executePostRequest(dxflag ? APIProtocol.TEAM_DOC_BL_SPECIAL_DELETE_URL
                            : APIProtocol.TEAM_DOC_BL_SPECIAL_ADD_URL, requestBean, NewBaseResponseBean.class, CasePreviewActivity.this,
                            null);
                        break;
                    case 3:// 删除
                        showDialog();
                        break;
                    default:
                        break;
                    }
                }
            });
            dialog.setTitle("请根据需要选择以下操作类型");// 设置大标题
            dialog.create().show();
        } catch (Exception e) {
        }
    }

    /**
     * Assigns the case to the one member picked in TeamMemberSingleSelectActivity. The request
     * goes through VisitApp's executor with this activity as poster, so the TEAM_PAT_BL_FENPEI_URL
     * branch handles the result.
     */
    public void onEventMainThread(TeamMemberSingleSelectEvent event) {
        DocCaseFenpeiRequestBean requestBean = new DocCaseFenpeiRequestBean();
        requestBean.rwdocuid = event.uid;
        requestBean.mdetailid = mdetailid;
        VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.TEAM_PAT_BL_FENPEI_URL, requestBean,
            NewBaseResponseBean.class, this, null);
    }

    public void onEventMainThread(TeamMemberSelectEvent event) {
        // A null or empty selection sends nothing.
        if (event.selectList == null || event.selectList.isEmpty()) {
            return;
        }
        // The selected members' docuid values are collected in order and encoded by
        // JsonUtil.toJsonAndBase64 into docuids.
        DocCaseShareAddModel uidsAddModel = new DocCaseShareAddModel();
        List<String> uids = new ArrayList<String>();
        for (TeamMemberListResponseBean.TeamMemberListInternalResponseBean t : event.selectList) {
            uids.add(t.docuid);
        }
        uidsAddModel.docuids = uids;
        DocCaseShareRequestBean requestBean = new DocCaseShareRequestBean();
        requestBean.docuids = JsonUtil.toJsonAndBase64(uidsAddModel);
        requestBean.mdetailid = mdetailid;
        // shareFlag from the last detail load decides whether the same selection is shared or
        // unshared.
        VisitApp.getInstance().httpExecutor.executePostRequest(shareFlag ? APIProtocol.TEAM_PAT_BL_UNSHARE_URL
            : APIProtocol.TEAM_PAT_BL_SHARE_URL, requestBean, NewBaseResponseBean.class, this, null);
    }
}
