/*
 * Tests the 我 tab, the doctor's own info editor, the about screen and several standalone screens:
 * position picker, disease QR code and topic add. Different login accounts stand for different
 * states: verified with a team, unverified, rejected without a team, and a patient. Helpers wait
 * for the logged-in user's name before returning, so the profile from VisitApp.getUserInfo has
 * loaded. Events posted by the screens are checked through events. updateCheck changes VisitApp's
 * mVersion on the shared instance.
 */
package com.rennevan.visit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.*;
import com.rennevan.visit.http.responseBean.DocPositionListResponseBean.DocPositionListInternResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.*;
import com.rennevan.visit.widget.CustomDialog1;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

/** 我 tab, my profile and about. */
public class MeTest extends AppTestCase {

    /** Logs in and opens the 我 tab. */
    private static VisitMainActivity me(String phone) {
        // Waits for the name from VisitApp.getUserInfo, so later checks see the loaded profile
        // rather than placeholders.
        VisitMainActivity m = tab(login(phone), R.id.radio_me);
        waitUntil(() -> screenText(m).contains(VisitApp.getUserInfo().getName()));
        return m;
    }

    /**
     * Checks only the view's own visibility, unlike View.isShown, which also requires every parent
     * to be visible.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static DocInfoActivity doc(String phone) {
        VisitMainActivity m = me(phone);
        click(m, R.id.layout_me_profile);
        DocInfoActivity d = next(m);
        waitUntil(() -> screenText(d).contains(VisitApp.getUserInfo().getName()));
        return d;
    }

    @Test
    public void meSummary() {
        VisitMainActivity m = me(PHONE);
        // screenText separates texts with newlines, so this also checks that name, department and
        // status appear in this order.
        assertTrue(screenText(m).contains("张明\n中医内科\n已认证"));
        waitUntil(() -> ((ImageView) m.findViewById(R.id.me_iv_myhead)).getDrawable() != null);
    }

    @Test
    public void verifyStatesAndServices() {
        VisitMainActivity m = me("13800000004");
        // An unverified account sees the verify prompt and is refused the services row. A rejected
        // account's status row opens its editor with verify set true.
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
        started(MyServiceActivity.class);
    }

    @Test
    public void profileScreen() {
        VisitMainActivity m = me(PHONE);
        waitUntil(() -> shown(m, R.id.me_count_text));
        click(m, R.id.layout_me_profile);
        // Opening the profile hides the count badge at once, before the next screen is checked.
        assertFalse(shown(m, R.id.me_count_text));
        assertTrue(next(m) instanceof DocInfoActivity);
        VisitMainActivity p = me("13900000001");
        click(p, R.id.layout_me_profile);
        // For a patient account the profile row opens a screen with a different title.
        assertEquals("个人信息", text(next(p), R.id.title_name));
    }

    @Test
    public void avatarShownLarge() {
        VisitMainActivity m = me(PHONE);
        click(m, R.id.me_iv_myhead);
        ImageViewGestureUI a = next(m);
        assertEquals("av_13800000000", a.getIntent().getStringExtra("picUrl"));
        waitUntil(() -> ((ImageView) a.findViewById(R.id.image_iv)).getDrawable() != null);
    }

    @Test
    public void scan() {
        VisitMainActivity m = me(PHONE);
        click(m, R.id.layout_my_item14);
        // Scanning is started for a result with request code 1.
        assertEquals(1, shadowOf(m).peekNextStartedActivityForResult().requestCode);
        assertEquals("扫一扫", text(next(m), R.id.title_name));
    }

    @Test
    public void myQrCode() throws Exception {
        VisitMainActivity m = me(PHONE);
        click(m, R.id.layout_my_item_wdewm);
        QRCodeShowActivity2 q = next(m);
        assertTrue(screenText(q).contains("张明\n市中医院 中医内科"));
        // The QR code encodes just the doctor's uid; qr reads it back from the screen.
        assertEquals("13800000000", qr(q));
    }

    @Test
    public void myTeam() {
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
    public void menuRows() {
        VisitMainActivity m = me(PHONE);
        click(m, R.id.layout_bkzs);
        WebViewActivity w = next(m);
        // The knowledge row loads its page inside WebViewActivity, while the inherit row only
        // passes its URL as the url extra, hence the two different checks.
        assertEquals("http://203.0.113.10/GoKnowledge.html", shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        click(m, R.id.layout_mycc);
        assertEquals("http://203.0.113.10/GoInherit.html", shadowOf(m).getNextStartedActivity().getStringExtra("url"));
        // rows and to are parallel; entry i of each must match.
        int[] rows = {R.id.layout_my_item1, R.id.layout_mfhj, R.id.layout_hzzx, R.id.layout_gssb, R.id.layout_yyzd, R.id.layout_kjwx};
        Class<?>[] to = {TeamManageActivity.class, YfRecommendActivity.class, CurrentServiceListActivity.class,
                EssaysListActivity.class, GxflActivity.class, SearchWenxianActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(m, rows[i]);
            assertEquals(to[i], next(m).getClass());
        }
        // On the 我 tab searchBt opens settings, and about is reached from there.
        click(m, R.id.searchBt);
        SetActivity s = next(m);
        click(s, R.id.layout_about);
        assertTrue(next(s) instanceof AboutUsActivity);
    }

    @Test
    public void visitTips() {
        VisitMainActivity m = me(PHONE);
        waitUntil(() -> shown(m, R.id.tv_team_tip));
        assertFalse(shown(m, R.id.tv_visit_tip));
        EventBus.getDefault().post(new DismissWarnEvent());
        // Checked right after post with no wait, so the tip must be hidden while the event is
        // being delivered.
        assertFalse(shown(m, R.id.tv_team_tip));
        VisitMainActivity p = me("13900000001");
        waitUntil(() -> screenText(p).contains("您有新的随访"));
    }

    @Test
    public void docInfo() {
        DocInfoActivity d = doc(PHONE);
        waitUntil(() -> screenText(d).contains("胃炎 失眠"));
        assertEquals(PHONE, text(d, R.id.info_phone_tv));
        // Each string is also the assertion message, so a failure names the missing one.
        for (String s : new String[] {"男", "市中医院", "中医内科", "已认证", "主任医师", "个人亮点", "调理"}) {
            assertTrue(s, screenText(d).contains(s));
        }
        waitUntil(() -> text(d, R.id.info_team_tv).equals("张明中医团队"));
    }

    @Test
    public void changeAvatar() throws Exception {
        DocInfoActivity d = doc(PHONE);
        // Runs gallery then camera. fromFlag tells the crop screen the source: 0 for gallery, 1
        // for camera. The event count is taken before confirming so that only the new
        // ChangeAvatarEvent counts.
        for (boolean camera : new boolean[] {false, true}) {
            click(d, R.id.head_layout);
            photo(d, camera);
            Intent i = shadowOf(d).peekNextStartedActivity();
            assertEquals(camera ? 1 : 0, i.getIntExtra("fromFlag", 0));
            CropImgActivity c = next(d);
            int n = events(ChangeAvatarEvent.class).size();
            ok(c);
            waitUntil(() -> c.isFinishing());
            assertTrue(events(ChangeAvatarEvent.class).size() > n);
        }
        String info = fetch(APIProtocol.USER_INFO + "?uid=13800000000");
        // Pulls the stored image id (up followed by digits) out of the user-info JSON. It then
        // compares the image served for that id with the cropped file kept locally, byte for byte.
        String id = info.replaceAll(".*\"realpath\":\"(up\\d+)\".*", "$1");
        byte[] kept = Files.readAllBytes(new File(Constants.IMAGE_PATH + Constants.IMAGE_NAME).toPath());
        assertArrayEquals(kept, new URL(APIProtocol.MAP_URL + "?id=" + id).openStream().readAllBytes());
        // Repeats the camera path with a fresh controller that photo may recreate; the crop screen
        // must still receive fromFlag 1.
        ActivityController<DocInfoActivity> c = Robolectric.buildActivity(DocInfoActivity.class).setup();
        click(c.get(), R.id.head_layout);
        photo(c.get(), true, c);
        assertEquals(1, shadowOf(c.get()).getNextStartedActivity().getIntExtra("fromFlag", 0));
    }

    @Test
    public void introduction() {
        DocInfoActivity d = doc(PHONE);
        click(d, R.id.info_sign_layout);
        PersonalInfoEdit2Activity e = next(d);
        type(e, R.id.change_content_et, "专治失眠");
        ok(e);
        waitToast("更新成功");
        // A newly opened info screen shows the saved introduction.
        assertEquals("专治失眠", text(doc(PHONE), R.id.info_sign_tv));
    }

    @Test
    public void diseases() {
        DocInfoActivity d = doc(PHONE);
        click(d, R.id.info_scly_layout);
        DoctorDiseaseSelectListActivity s = next(d);
        ListView l = s.findViewById(R.id.disease_list);
        // The list has 6 diseases, and the first two start checked. Checking row 3 adds a third,
        // which is written back comma-joined right away, before the save toast. A reloaded info
        // screen shows the diseases separated by spaces.
        waitUntil(() -> l.getCount() == 6);
        assertTrue(l.isItemChecked(0) && l.isItemChecked(1) && l.getCheckedItemCount() == 2);
        l.setItemChecked(3, true);
        ok(s);
        assertEquals("胃炎,失眠,咳嗽", text(d, R.id.info_scly_tv));
        waitToast("更新成功");
        DocInfoActivity d2 = doc(PHONE);
        waitUntil(() -> screenText(d2).contains("胃炎 失眠 咳嗽"));
    }

    @Test
    public void highlightsAndVerify() throws Exception {
        VisitMainActivity m = me("13800000004");
        click(m, R.id.layout_me_profile);
        DocInfoActivity d = next(m);
        waitUntil(() -> screenText(d).contains("欧阳丽"));
        click(d, R.id.info_talents_layout);
        assertEquals("个人亮点", text(next(d), R.id.title_name));
        assertEquals("去认证", text(d, R.id.info_certify_status_tv));
        click(d, R.id.info_certify_status_layout);
        VerifyEditActivity v = next(d);
        ok(v);
        // Confirming without a photo is refused. After a gallery photo the status turns pending
        // both on the info screen and on the 我 tab.
        assertEquals("请选择照片", toast());
        click(v, R.id.verify_iv);
        photo(v, false);
        ok(v);
        waitUntil(() -> "认证中".equals(text(d, R.id.info_certify_status_tv)));
        assertEquals("提交成功", toast());
        waitUntil(() -> "认证中".equals(text(m, R.id.tv_verify)));
    }

    @Test
    public void aboutScreen() {
        AboutUsActivity a = open(AboutUsActivity.class, new Intent());
        assertEquals("康和医生 1.0", text(a, R.id.tv_versionName));
        click(a, R.id.layout_feed_back);
        assertEquals("意见反馈", text(next(a), R.id.title_name));
        int[] rows = {R.id.layout_policy, R.id.layout_copyright, R.id.layout_serve_protocol, R.id.layout_introduce};
        // urls[i] is the expected ending of the page loaded for rows[i].
        String[] urls = {"privacy.jsp", "copyright.jsp", "contract.jsp", "function.html?version=1.0"};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            WebViewActivity w = next(a);
            assertTrue(shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(urls[i]));
        }
    }

    @Test
    public void updateCheck() {
        AboutUsActivity a = open(AboutUsActivity.class, new Intent());
        // If mVersion equals the offered version, no update dialog appears. One version lower
        // brings a cancelable prompt whose OK opens a view intent. A much older version brings a
        // non-cancelable prompt whose cancel closes the about screen.
        VisitApp.getInstance().mVersion = "1.1";
        click(a, R.id.layout_check_update);
        waitToast("当前已是最新版本");
        VisitApp.getInstance().mVersion = "1.0";
        click(a, R.id.layout_check_update);
        Dialog dlg = dialog(CustomDialog1.class, null);
        assertTrue(shadowOf(dlg).isCancelable());
        assertEquals("发现新版本:1.1", text(dlg, R.id.tv_title));
        dlg.findViewById(R.id.tv_ok).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        VisitApp.getInstance().mVersion = "0.4";
        click(a, R.id.layout_check_update);
        Dialog forced = dialog(CustomDialog1.class, dlg);
        assertFalse(shadowOf(forced).isCancelable());
        forced.findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void positionPicker() {
        login();
        DocPositionSelectListActivity a = open(DocPositionSelectListActivity.class, new Intent());
        ListView l = a.findViewById(R.id.select_list);
        // The list has 5 positions. Picking one closes the picker and posts exactly one
        // DocPositionListInternResponseBean event.
        waitUntil(() -> l.getCount() == 5);
        shadowOf(l).performItemClick(2);
        assertTrue(a.isFinishing());
        assertEquals(1, events(DocPositionListInternResponseBean.class).size());
    }

    @Test
    public void diseaseQr() throws Exception {
        login();
        // The QR screen takes everything it shows from these extras; none of it is loaded.
        Intent i = new Intent().putExtra("disname", "胃炎").putExtra("diskey", "K01").putExtra("docname", "张明")
                .putExtra("docuid", "13800000000").putExtra("hosname", "市中医院").putExtra("depname", "中医内科").putExtra("realpath", "av_13800000000");
        QRCodeShowActivity1 q = open(QRCodeShowActivity1.class, i);
        assertTrue(screenText(q).contains("扫一扫二维码，加入到胃炎专病"));
        assertTrue(screenText(q).contains("市中医院-中医内科"));
        // The encoded content is the disease key, a hyphen, then the doctor's uid.
        assertEquals("K01-13800000000", qr(q));
    }

    @Test
    public void topic() throws Exception {
        login();
        TopicAddActivity t = open(TopicAddActivity.class, new Intent());
        ok(t);
        // Empty content is refused. Two gallery photos give two tiles, and confirming in the
        // viewer for one of them removes it.
        assertEquals("内容不能为空", toast());
        GridLayout g = t.findViewById(R.id.grid_layout);
        for (int n = 0; n < 2; n++) {
            click(t, R.id.topic_add_upload_iv);
            photo(t, false);
        }
        assertEquals(2, g.getChildCount());
        g.getChildAt(0).performClick();
        ImageViewLocalGestureUI v = next(t);
        ok(v);
        assertEquals(1, g.getChildCount());
        type(t, R.id.topic_add_et, " 今天门诊 ");
        // Text with surrounding spaces is accepted. Saving closes the screen and posts exactly one
        // AddTopicEvent.
        ok(t);
        waitUntil(() -> t.isFinishing());
        assertEquals(1, events(AddTopicEvent.class).size());
        // A camera photo taken across recreation of a fresh controller still adds one tile.
        ActivityController<TopicAddActivity> c = Robolectric.buildActivity(TopicAddActivity.class).setup();
        click(c.get(), R.id.topic_add_upload_iv);
        photo(c.get(), true, c);
        assertEquals(1, ((GridLayout) c.get().findViewById(R.id.grid_layout)).getChildCount());
    }
}
