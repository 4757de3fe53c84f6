package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.PatientAddActivity;
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.VisitMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;

/** P1–P12: the patients tab and adding a patient. */
public class PatientsTest extends AppTestCase {

    private static final String ALL = "C:陈晨, L:刘洋, W:王芳, Z:赵雷,周婷, #:3床吴刚, ";
    private VisitMainActivity main;

    private ExpandableListView list() {
        return (ExpandableListView) main.findViewById(android.R.id.list);
    }

    private String names() {
        ExpandableListAdapter a = list().getExpandableListAdapter();
        StringBuilder sb = new StringBuilder();
        for (int g = 0; g < a.getGroupCount(); g++) {
            sb.append(a.getGroup(g)).append(':');
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                sb.append(c > 0 ? "," : "").append(((PatientListInternalResponseBean) a.getChild(g, c)).name);
            }
            sb.append(", ");
        }
        return sb.toString();
    }

    private void expect(String s) {
        try {
            waitUntil(() -> names().equals(s));
        } catch (AssertionError e) {
            assertEquals(s, names());
        }
    }

    private void tab(String phone) {
        main = next(typeLogin(phone, PASSWORD));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        shadowOf(main).getNextStartedActivity();
    }

    private void tab() {
        main = login();
        waitUntil(() -> names().contains("陈晨") && shadowOf(main).peekNextStartedActivity() != null);
        shadowOf(main).getNextStartedActivity();
    }

    private static Dialog dialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(int i) {
        ((ListView) dialog().findViewById(R.id.list)).performItemClick(null, i, i);
    }

    private void sort(int... items) {
        click(main, R.id.sort_textview);
        for (int i : items) pick(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void ok(Activity a) {
        click(a, R.id.title_right_tv);
    }

    private static void touch(View v, int action, int letter) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, v.getHeight() * (letter + 0.5f) / 27, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addOnServer(String name, String phone) throws Exception {
        String json = "{\"name\":\"" + name + "\",\"phone\":\"" + phone + "\",\"sex\":\"M\",\"borntype\":\"G\",\"borntime\":\"1980-1-1\",\"disease\":[\"头痛\"]}";
        HttpURLConnection c = (HttpURLConnection) new URL(APIProtocol.TEAM_PATIENT_ADD_URL).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("patdetail=" + URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes("UTF-8")), "UTF-8")).getBytes());
        c.getResponseCode();
    }

    private static void date(DatePicker p, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void p1CachedListFirst() {
        tab();
        expect(ALL);
        server.stop();
        main = Robolectric.buildActivity(VisitMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ALL, names());
    }

    @Test
    public void groupsByPinyinInitialAndHash() throws Exception {
        addOnServer("tom", "13900000011");
        addOnServer("5床李四", "13900000012");
        tab();
        expect("C:陈晨, L:刘洋, T:tom, W:王芳, Z:赵雷,周婷, #:3床吴刚,5床李四, ");
    }

    @Test
    public void p2PullDownReloads() throws Exception {
        tab();
        addOnServer("孙丽", "13900000013");
        View ptr = main.findViewById(R.id.cardholder_listview);
        int[] ys = {10, 40, 60, 600, 600};
        for (int i = 0; i < ys.length; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? 0 : i == 4 ? 1 : 2, 50, ys[i], 0));
        }
        expect("C:陈晨, L:刘洋, S:孙丽, W:王芳, Z:赵雷,周婷, #:3床吴刚, ");
    }

    @Test
    public void p3SideBarJumpsAndShowsLetter() {
        tab();
        View bar = main.findViewById(R.id.pop_list);
        TextView bubble = (TextView) main.findViewById(R.id.character_index);
        touch(bar, MotionEvent.ACTION_DOWN, 25);
        assertEquals(6, list().getFirstVisiblePosition());
        assertEquals("Z", bubble.getText().toString());
        touch(bar, MotionEvent.ACTION_MOVE, 0);
        assertEquals("A", bubble.getText().toString());
        assertEquals(6, list().getFirstVisiblePosition());
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(View.GONE, bubble.getVisibility());
    }

    @Test
    public void p4OpensPatient() {
        tab();
        list().performItemClick(null, 3, 0);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientDetailMainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13900000001", i.getStringExtra("uid"));
        assertEquals("doc001", i.getStringExtra("bdocuid"));
    }

    @Test
    public void p5FilterByDisease() {
        tab();
        click(main, R.id.filter_textview);
        Activity f = next(main);
        assertTrue(screenText(f).contains("胃炎\n失眠\n高血压\n咳嗽\n"));
        ((ListView) f.findViewById(R.id.listview2)).performItemClick(null, 1, 1);
        f.onBackPressed();
        expect("W:王芳, Z:赵雷, ");
    }

    @Test
    public void filterWithoutPatientsToasts() {
        DataCacheManager.getInstance(VisitApp.getInstance()).insert(PatientListInternalResponseBean.class, new ArrayList<>(), true);
        tab("13800000003");
        click(main, R.id.filter_textview);
        assertEquals("没有数据，无法筛选", toast());
    }

    @Test
    public void p6SortModes() {
        tab();
        sort(1);
        expect("L:刘洋, Z:周婷, ");
        sort(2);
        expect("L:刘洋, #:3床吴刚, ");
        sort(3, 0);
        expect("W:王芳, ");
        sort(3, 1);
        expect("L:刘洋, Z:赵雷, #:3床吴刚, ");
        sort(3, 2);
        expect("H:黄蕾, ");
        sort(4);
        Activity t = next(main);
        date((DatePicker) t.findViewById(R.id.start_datepicker), -3);
        date((DatePicker) t.findViewById(R.id.end_datepicker), -1);
        ok(t);
        expect("W:王芳, Z:赵雷, ");
        sort(5);
        waitUntil(() -> names().contains("脾胃组:刘洋, ") && names().contains("高血压组:陈晨, "));
        assertEquals(View.GONE, main.findViewById(R.id.pop_list).getVisibility());
        sort(6);
        expect("H:黄蕾, L:刘洋, ");
        sort(0);
        expect(ALL);
    }

    @Test
    public void p7Search() {
        tab();
        click(main, R.id.search_layout);
        assertEquals("搜索", text(next(main), R.id.title_name));
    }

    @Test
    public void p8AddPatientChecksInOrder() {
        tab();
        click(main, R.id.right_tv);
        PatientAddActivity a = next(main);
        String[] tips = {"请输入患者名称", "请填写手机号码", "请输入正确的手机号", "请选择患者性别", "请选择日期类型", "请输入患者出生年月", "请填写病人病症", "该患者已存在"};
        for (int i = 0; i < tips.length; i++) {
            ok(a);
            String tip = tips[i];
            waitUntil(() -> tip.equals(toast()));
            switch (i) {
            case 0: type(a, R.id.name_et, "孙丽"); break;
            case 1: type(a, R.id.phone_et, "1390000"); break;
            case 2: type(a, R.id.phone_et, "13900000001"); break;
            case 3: click(a, R.id.ll_sex); dialog().findViewById(R.id.tv_female).performClick(); break;
            case 4: click(a, R.id.ll_birth_type); pick(0); break;
            case 5: click(a, R.id.ll_birth); birth(); break;
            case 6: click(a, R.id.ll_ill); Activity ill = next(a); type(ill, R.id.ill_et, "头痛"); click(ill, R.id.btn_add); ok(ill); break;
            default: type(a, R.id.phone_et, "13900000013");
            }
        }
        assertFalse(a.isFinishing());
        ok(a);
        waitUntil(() -> "添加成功".equals(toast()));
        assertTrue(a.isFinishing());
        expect("C:陈晨, L:刘洋, S:孙丽, W:王芳, Z:赵雷,周婷, #:3床吴刚, ");
        sort(2);
        expect("L:刘洋, S:孙丽, #:3床吴刚, ");
    }

    private static void birth() {
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PatientAddActivity addScreen() {
        tab();
        click(main, R.id.right_tv);
        return next(main);
    }

    @Test
    public void p9BaseInfoPickers() {
        PatientAddActivity a = addScreen();
        click(a, R.id.ll_career);
        assertEquals("请选择从事职业", ((TextView) dialog().findViewById(R.id.title)).getText().toString());
        pick(7);
        Activity o = next(a);
        assertEquals("其它", text(o, R.id.topic_add_et));
        type(o, R.id.topic_add_et, " ");
        ok(o);
        assertEquals("内容不能为空", toast());
        type(o, R.id.topic_add_et, "医药代表 ");
        ok(o);
        assertEquals("医药代表", text(a, R.id.tv_career));
        int[] lls = {R.id.ll_marriage, R.id.ll_country, R.id.ll_nation};
        int[] tvs = {R.id.tv_marriage, R.id.tv_country, R.id.tv_nation};
        String[] picked = {"已婚", "中国", "汉族"};
        for (int i = 0; i < 3; i++) {
            click(a, lls[i]);
            int h = dialog().getWindow().getAttributes().height;
            if (i == 0) assertNotEquals(VisitApp.mScreenHeight * 2 / 3, h);
            else assertEquals(VisitApp.mScreenHeight * 2 / 3, h);
            pick(i == 0 ? 1 : 0);
            assertEquals(picked[i], text(a, tvs[i]));
        }
    }

    @Test
    public void p10SexAndBirth() {
        PatientAddActivity a = addScreen();
        click(a, R.id.ll_sex);
        dialog().findViewById(R.id.tv_male).performClick();
        assertEquals("男", text(a, R.id.tv_sex));
        click(a, R.id.ll_birth_type);
        pick(1);
        assertEquals("农历（阴历）", text(a, R.id.tv_birth_type));
        click(a, R.id.ll_birth);
        ((DatePicker) shadowOf((AlertDialog) dialog()).getView()).updateDate(1990, 4, 3);
        birth();
        assertEquals("1990-5-3", text(a, R.id.tv_birth));
    }

    @Test
    public void p11EditDiseases() {
        PatientAddActivity a = addScreen();
        click(a, R.id.ll_ill);
        Activity ill = next(a);
        for (String s : new String[] {"头痛", "咳嗽", "失眠"}) {
            type(ill, R.id.ill_et, s);
            click(ill, R.id.btn_add);
        }
        ((ListView) ill.findViewById(R.id.ill_listview)).performItemClick(null, 0, 0);
        ok(ill);
        assertEquals("咳嗽 失眠 ", text(a, R.id.tv_ill));
        click(a, R.id.ll_ill);
        assertTrue(screenText(next(a)).contains("咳嗽\n失眠\n"));
    }

    @Test
    public void p12AddressChain() {
        PatientAddActivity a = addScreen();
        click(a, R.id.ll_birthplace);
        Activity ad = next(a);
        ok(ad);
        assertEquals("请选择市区街道", toast());
        click(ad, R.id.ll_ssjd);
        Activity pv = next(ad);
        ListView pl = (ListView) pv.findViewById(R.id.select_list);
        waitUntil(() -> pl.getAdapter().getCount() == 3);
        pl.performItemClick(null, 1, 1);
        Activity cy = next(pv);
        ViewGroup box = (ViewGroup) cy.findViewById(R.id.container);
        waitUntil(() -> box.getChildCount() == 2);
        assertTrue(screenText(cy).contains("石家庄市\n长安区\n桥西区\n新华区\n保定市\n"));
        ((GridView) box.getChildAt(0).findViewById(R.id.child_grid)).performItemClick(null, 1, 1);
        assertTrue(cy.isFinishing() && pv.isFinishing());
        assertEquals("河北省石家庄市桥西区", text(ad, R.id.tv_ssjd));
        ok(ad);
        assertEquals("请填写邮编", toast());
        type(ad, R.id.yb_et, "050000");
        ok(ad);
        assertEquals("请填写详细地址", toast());
        type(ad, R.id.xxdz_et, "中山路8号");
        ok(ad);
        assertEquals("河北省石家庄市桥西区中山路8号", text(a, R.id.tv_birthplace));
    }
}
