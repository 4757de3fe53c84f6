package com.rennevan.visit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.*;
import com.rennevan.visit.http.responseBean.DocPositionListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.*;
import com.rennevan.visit.widget.CustomDialog1;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** 我 tab, my profile and about: M1–M18. */
public class MeTest extends AppTestCase {

    public static class Got {
        public List<Object> e = new ArrayList<>();
        public void onEvent(DocPositionListResponseBean.DocPositionListInternResponseBean b) { e.add(b); }
        public void onEvent(AddTopicEvent b) { e.add(b); }
        public void onEvent(ChangeAvatarEvent b) { e.add(b); }
    }

    /** The device's media provider, which the platform asks about a camera's file Uri. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Bundle call(String m, String a, Bundle e) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(a)));
            return b;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private ActivityController<VisitMainActivity> main;

    /** Logs in (the previous user's screens gone) and opens the 我 tab. */
    private VisitMainActivity me(String phone) {
        if (main != null) main.pause().stop().destroy();
        LoginActivity l = typeLogin(phone, PASSWORD);
        waitUntil(() -> shadowOf(l).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(VisitMainActivity.class, shadowOf(l).getNextStartedActivity()).setup();
        EventBus.getDefault().unregister(l); // finished: gone on a device
        VisitMainActivity m = main.get();
        waitUntil(() -> shadowOf(m).peekNextStartedActivity() != null);
        shadowOf(m).getNextStartedActivity();
        click(m, R.id.radio_me);
        waitUntil(() -> screenText(m).contains(VisitApp.getUserInfo().getName()));
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private DocInfoActivity doc(String phone) {
        VisitMainActivity m = me(phone);
        click(m, R.id.layout_me_profile);
        DocInfoActivity d = next(m);
        waitUntil(() -> screenText(d).contains(VisitApp.getUserInfo().getName()));
        return d;
    }

    private static File png() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, 1), "png", f);
        return f;
    }

    /** Taps a CameraDialog button and hands back what the gallery or camera would. */
    private static void pick(Activity a, boolean camera) throws Exception {
        Dialog dlg = ShadowDialog.getLatestDialog();
        dlg.findViewById(camera ? R.id.tv_camera : R.id.tv_ablum).performClick();
        assertFalse(dlg.isShowing());
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        File f = png();
        Intent res = new Intent();
        if (camera) {
            Uri out = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            java.nio.file.Files.copy(f.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } else {
            assertEquals(Intent.ACTION_PICK, req.getAction());
            res.setData(Uri.fromFile(f));
        }
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, res);
    }

    private static String qr(ImageView iv) throws Exception {
        waitUntil(() -> iv.getDrawable() != null);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void m1Summary() {
        VisitMainActivity m = me(PHONE);
        assertTrue(screenText(m).contains("张明\n中医内科\n已认证"));
        waitUntil(() -> ((ImageView) m.findViewById(R.id.me_iv_myhead)).getDrawable() != null);
    }

    @Test
    public void m1VerifyStatesAndM7Services() {
        VisitMainActivity m = me("13800000004");
        assertEquals("去认证", text(m, R.id.tv_verify));
        click(m, R.id.layout_wdfw);
        assertEquals("请先认证，开启更多线上功能", toast());
        m = me("13800000006");
        assertEquals("认证未通过", text(m, R.id.tv_verify));
        click(m, R.id.layout_me_profile);
        DocInfoActivity d = next(m);
        waitUntil(() -> screenText(d).contains("认证未通过"));
        click(d, R.id.info_certify_status_layout);
        assertTrue(shadowOf(d).getNextStartedActivity().getBooleanExtra("verify", false));
        m = me(PHONE);
        click(m, R.id.layout_wdfw);
        assertEquals(MyServiceActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void m2Profile() {
        VisitMainActivity m = me(PHONE);
        waitUntil(() -> shown(m, R.id.me_count_text));
        click(m, R.id.layout_me_profile);
        assertFalse(shown(m, R.id.me_count_text));
        assertTrue(next(m) instanceof DocInfoActivity);
        VisitMainActivity p = me("13900000001");
        click(p, R.id.layout_me_profile);
        assertEquals("个人信息", text(next(p), R.id.title_name));
    }

    @Test
    public void m3Avatar() {
        VisitMainActivity m = me(PHONE);
        click(m, R.id.me_iv_myhead);
        ImageViewGestureUI a = next(m);
        assertEquals("av_doc001", a.getIntent().getStringExtra("picUrl"));
        waitUntil(() -> ((ImageView) a.findViewById(R.id.image_iv)).getDrawable() != null);
    }

    @Test
    public void m4Scan() {
        VisitMainActivity m = me(PHONE);
        click(m, R.id.layout_my_item14);
        assertEquals(1, shadowOf(m).peekNextStartedActivityForResult().requestCode);
        assertEquals("扫一扫", text(next(m), R.id.title_name));
    }

    @Test
    public void m5MyQrCode() throws Exception {
        VisitMainActivity m = me(PHONE);
        click(m, R.id.layout_my_item_wdewm);
        QRCodeShowActivity2 q = next(m);
        assertTrue(screenText(q).contains("张明\n市中医院 中医内科"));
        assertEquals("doc001", qr(q.findViewById(R.id.qrcode_iv)));
        click(q, R.id.title_right_tv);
        String path = toast().replace("已保存到", "");
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void m6MyTeam() {
        VisitMainActivity m = me(PHONE);
        waitUntil(() -> shown(m, R.id.me_count_text));
        click(m, R.id.layout_my_item12);
        assertFalse(shown(m, R.id.me_count_text));
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals("T001", i.getStringExtra("tkey"));
        assertEquals("张明中医团队", i.getStringExtra("teamname"));
        VisitMainActivity n = me("13800000006");
        click(n, R.id.layout_my_item12);
        assertEquals("还未加入到任何团队", toast());
    }

    @Test
    public void m8Rows() {
        VisitMainActivity m = me(PHONE);
        click(m, R.id.layout_bkzs);
        WebViewActivity w = next(m);
        assertEquals("http://203.0.113.10/GoKnowledge.html", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        click(m, R.id.layout_mycc);
        assertEquals("http://203.0.113.10/GoInherit.html", shadowOf(m).getNextStartedActivity().getStringExtra("url"));
        int[] rows = {R.id.layout_my_item1, R.id.layout_mfhj, R.id.layout_hzzx, R.id.layout_gssb, R.id.layout_yyzd, R.id.layout_kjwx};
        Class<?>[] to = {TeamManageActivity.class, YfRecommendActivity.class, CurrentServiceListActivity.class,
                EssaysListActivity.class, GxflActivity.class, SearchWenxianActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(m, rows[i]);
            assertEquals(to[i], next(m).getClass());
        }
        click(m, R.id.searchBt);
        SetActivity s = next(m);
        click(s, R.id.layout_about);
        assertTrue(next(s) instanceof AboutUsActivity);
    }

    @Test
    public void m9Tips() {
        VisitMainActivity m = me(PHONE);
        waitUntil(() -> shown(m, R.id.tv_team_tip));
        assertFalse(shown(m, R.id.tv_visit_tip));
        EventBus.getDefault().post(new DismissWarnEvent());
        assertFalse(shown(m, R.id.tv_team_tip));
        VisitMainActivity p = me("13900000001");
        waitUntil(() -> screenText(p).contains("您有新的随访"));
    }

    @Test
    public void m10DocInfo() {
        DocInfoActivity d = doc(PHONE);
        waitUntil(() -> screenText(d).contains("胃炎 失眠"));
        for (String s : new String[] {"男", "市中医院", "中医内科", "doc001", "已认证", "主任医师", "个人亮点", "调理"}) {
            assertTrue(s, screenText(d).contains(s));
        }
        waitUntil(() -> text(d, R.id.info_team_tv).equals("张明中医团队"));
    }

    @Test
    public void m11Avatar() throws Exception {
        Got got = new Got();
        EventBus.getDefault().register(got);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, "media");
        DocInfoActivity d = doc(PHONE);
        for (boolean camera : new boolean[] {false, true}) {
            click(d, R.id.head_layout);
            pick(d, camera);
            Intent i = shadowOf(d).peekNextStartedActivity();
            assertEquals(camera ? 1 : 0, i.getIntExtra("fromFlag", 0));
            CropImgActivity c = next(d);
            got.e.clear();
            click(c, R.id.title_right_tv);
            waitUntil(() -> c.isFinishing());
            assertFalse(got.e.isEmpty());
        }
        String info = new String(new URL(APIProtocol.USER_INFO + "?uid=doc001").openStream().readAllBytes(), "UTF-8");
        String id = info.replaceAll(".*\"realpath\":\"(up\\d+)\".*", "$1");
        byte[] kept = java.nio.file.Files.readAllBytes(new File(Constants.IMAGE_PATH + Constants.IMAGE_NAME).toPath());
        assertArrayEquals(kept, new URL(APIProtocol.MAP_URL + "?id=" + id).openStream().readAllBytes());
    }

    @Test
    public void m12Introduction() {
        DocInfoActivity d = doc(PHONE);
        click(d, R.id.info_sign_layout);
        PersonalInfoEdit2Activity e = next(d);
        ((EditText) e.findViewById(R.id.info_edit_et)).setText("专治失眠");
        click(e, R.id.title_right_tv);
        waitUntil(() -> "更新成功".equals(toast()));
        assertEquals("专治失眠", text(doc(PHONE), R.id.info_sign_tv));
    }

    @Test
    public void m13Diseases() {
        DocInfoActivity d = doc(PHONE);
        click(d, R.id.info_scly_layout);
        DoctorDiseaseSelectListActivity s = next(d);
        ListView l = s.findViewById(R.id.disease_list);
        waitUntil(() -> l.getCount() == 6);
        l.setItemChecked(2, true);
        l.setItemChecked(3, true);
        click(s, R.id.title_right_tv);
        assertEquals("高血压,咳嗽", text(d, R.id.info_scly_tv));
        waitUntil(() -> "更新成功".equals(toast()));
        DocInfoActivity d2 = doc(PHONE);
        waitUntil(() -> screenText(d2).contains("高血压 咳嗽"));
    }

    @Test
    public void m14HighlightsAndVerify() throws Exception {
        VisitMainActivity m = me("13800000004");
        click(m, R.id.layout_me_profile);
        DocInfoActivity d = next(m);
        waitUntil(() -> screenText(d).contains("欧阳丽"));
        click(d, R.id.info_talents_layout);
        assertEquals("个人亮点", text(next(d), R.id.title_name));
        assertEquals("去认证", text(d, R.id.info_certify_status_tv));
        click(d, R.id.info_certify_status_layout);
        VerifyEditActivity v = next(d);
        click(v, R.id.title_right_tv);
        assertEquals("请选择照片", toast());
        click(v, R.id.verify_iv);
        pick(v, false);
        click(v, R.id.title_right_tv);
        waitUntil(() -> "认证中".equals(text(d, R.id.info_certify_status_tv)));
        assertEquals("提交成功", toast());
        waitUntil(() -> "认证中".equals(text(m, R.id.tv_verify)));
    }

    @Test
    public void m15About() {
        AboutUsActivity a = open(AboutUsActivity.class, new Intent());
        assertEquals("康和医生 1.0", text(a, R.id.tv_versionName));
        click(a, R.id.layout_feed_back);
        assertEquals("意见反馈", text(next(a), R.id.title_name));
        int[] rows = {R.id.layout_policy, R.id.layout_copyright, R.id.layout_serve_protocol, R.id.layout_introduce};
        String[] urls = {"privacy.jsp", "copyright.jsp", "contract.jsp", "function.html?version=1.0"};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            WebViewActivity w = next(a);
            assertTrue(shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(urls[i]));
        }
    }

    @Test
    public void m15UpdateCheck() {
        AboutUsActivity a = open(AboutUsActivity.class, new Intent());
        VisitApp.getInstance().mVersion = "1.1";
        click(a, R.id.layout_check_update);
        waitUntil(() -> "当前已是最新版本".equals(toast()));
        VisitApp.getInstance().mVersion = "1.0";
        click(a, R.id.layout_check_update);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog1);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dlg).isCancelable());
        assertEquals("发现新版本:1.1", ((TextView) dlg.findViewById(R.id.tv_title)).getText().toString());
        dlg.findViewById(R.id.tv_ok).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        VisitApp.getInstance().mVersion = "0.4";
        click(a, R.id.layout_check_update);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog1 && ShadowDialog.getLatestDialog() != dlg);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(forced).isCancelable());
        forced.findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void m16Position() {
        login();
        Got got = new Got();
        EventBus.getDefault().register(got);
        DocPositionSelectListActivity a = open(DocPositionSelectListActivity.class, new Intent());
        ListView l = a.findViewById(R.id.select_list);
        waitUntil(() -> l.getCount() == 5);
        shadowOf(l).performItemClick(2);
        assertTrue(a.isFinishing());
        assertEquals(1, got.e.size());
    }

    @Test
    public void m17DiseaseQr() throws Exception {
        login();
        Intent i = new Intent().putExtra("disname", "胃炎").putExtra("diskey", "K01").putExtra("docname", "张明")
                .putExtra("docuid", "doc001").putExtra("hosname", "市中医院").putExtra("depname", "中医内科").putExtra("realpath", "av_doc001");
        QRCodeShowActivity1 q = open(QRCodeShowActivity1.class, i);
        assertTrue(screenText(q).contains("扫一扫二维码，加入到胃炎专病"));
        assertTrue(screenText(q).contains("市中医院-中医内科"));
        assertEquals("K01-doc001", qr(q.findViewById(R.id.qrcode_iv)));
        click(q, R.id.title_right_tv);
        assertTrue(toast().startsWith("已保存到"));
    }

    @Test
    public void m18Topic() throws Exception {
        login();
        Got got = new Got();
        EventBus.getDefault().register(got);
        TopicAddActivity t = open(TopicAddActivity.class, new Intent());
        click(t, R.id.title_right_tv);
        assertEquals("内容不能为空", toast());
        GridLayout g = t.findViewById(R.id.grid_layout);
        for (int n = 0; n < 2; n++) {
            click(t, R.id.topic_add_upload_iv);
            pick(t, false);
        }
        assertEquals(2, g.getChildCount());
        g.getChildAt(0).performClick();
        ImageViewLocalGestureUI v = next(t);
        click(v, R.id.title_right_tv);
        assertEquals(1, g.getChildCount());
        ((EditText) t.findViewById(R.id.topic_add_et)).setText(" 今天门诊 ");
        click(t, R.id.title_right_tv);
        waitUntil(() -> t.isFinishing());
        assertEquals(1, got.e.size());
    }
}
