/*
 * Drives the patients tab and the add-patient screens end to end against the test server and
 * checks what the user sees. The tab's grouped list is flattened into one string by names(), and
 * expect() waits for that string to match, so each test compares whole layouts rather than single
 * rows. Tests that change data on the server either post to it directly before the tab loads or
 * reload the list afterwards. The add-patient tests reach the add screen from the tab's header
 * button and step through its pickers and child screens.
 */
package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.PatientListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.PatientAddActivity;
import com.rennevan.visit.ui.PatientDetailMainActivity;
import com.rennevan.visit.ui.VisitMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;

/** The patients tab and adding a patient. */
public class PatientsTest extends AppTestCase {

    /**
     * The default list as names() renders it: each group label, a colon, its names joined by
     * commas, then ", ". The Z group holds two patients, and the digit-led name sits under '#' as
     * the last group.
     */
    private static final String ALL = "C:陈晨, L:刘洋, W:王芳, Z:赵雷,周婷, #:3床吴刚, ";
    private VisitMainActivity main;

    /**
     * Calls the inherited expandable() helper for the main screen on every call, so it works on
     * whatever screen `main` currently holds.
     */
    private ExpandableListView list() {
        return expandable(main);
    }

    /**
     * Walks the adapter rather than the views, so rows scrolled off screen still count. Every
     * child must be a PatientListInternalResponseBean, or the cast throws.
     */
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

    /**
     * When waiting runs out, the AssertionError is caught and the comparison is repeated with
     * assertEquals, so the failure shows the expected and the actual list side by side.
     */
    private void expect(String s) {
        try {
            waitUntil(() -> names().equals(s));
        } catch (AssertionError e) {
            assertEquals(s, names());
        }
    }

    /** Logs in and waits for the tab's load from the server (the cached list shows before it). */
    private void tab(String phone) {
        // Stores the screen login() returns; every other helper here reads `main`, so this must
        // run first.
        main = login(phone);
        waitUntil(() -> !events(PatientListResponseBean.class).isEmpty());
        // Lets work queued after the response finish, such as the adapter refresh, before the
        // caller reads the list.
        idle();
    }

    private void tab() {
        tab(PHONE);
        // Checks that a known patient loaded, so a test fails here rather than on a later
        // comparison with an empty list.
        assertTrue(names().contains("陈晨"));
    }

    private void sort(int... items) {
        // Positions are picked in order, so (3, 0) picks position 3 and then position 0 of the
        // list that choice opens.
        click(main, R.id.sort_textview);
        for (int i : items) pick(i);
    }

    private static void addOnServer(String name, String phone) throws Exception {
        // Builds the patient record by plain concatenation, so `name` and `phone` must not contain
        // quotes or backslashes.
        String json = "{\"name\":\"" + name + "\",\"phone\":\"" + phone + "\",\"sex\":\"M\",\"borntype\":\"G\",\"borntime\":\"1980-1-1\",\"disease\":[\"头痛\"]}";
        HttpURLConnection c = (HttpURLConnection) new URL(APIProtocol.TEAM_PATIENT_ADD_URL).openConnection();
        c.setDoOutput(true);
        // The JSON goes as UTF-8 bytes, then Base64, then URL-encoded, in the form field
        // "patdetail". Setting doOutput makes HttpURLConnection send a POST.
        c.getOutputStream().write(("patdetail=" + URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes("UTF-8")), "UTF-8")).getBytes());
        // Reading the status code makes the request go out and waits for the reply; the status
        // itself is not checked.
        c.getResponseCode();
    }

    private static void date(DatePicker p, int days) {
        // Starts from today and shifts by whole days, so -3 means three days ago; Calendar rolls
        // the month and year over as needed.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        // Calendar.MONTH and DatePicker both count months from 0, so the value passes through
        // unchanged.
        p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void cachedListFirst() {
        tab();
        expect(ALL);
        // With the server stopped, a new main screen can only show the list from the local cache,
        // which must match the full list loaded before.
        server.stop();
        main = Robolectric.buildActivity(VisitMainActivity.class).setup().get();
        idle();
        assertEquals(ALL, names());
    }

    @Test
    public void groupsByPinyinInitialAndHash() throws Exception {
        // Both patients are added before the tab loads. A Latin name gets its own letter group,
        // and a name starting with a digit joins '#' after the existing entry.
        addOnServer("tom", "13900000011");
        addOnServer("5床李四", "13900000012");
        tab();
        expect("C:陈晨, L:刘洋, T:tom, W:王芳, Z:赵雷,周婷, #:3床吴刚,5床李四, ");
    }

    @Test
    public void pullDownReloads() throws Exception {
        tab();
        // This patient is added after the list loaded, so it appears only if the pull gesture
        // fetches the list again.
        addOnServer("孙丽", "13900000013");
        pull(main, R.id.cardholder_listview);
        expect("C:陈晨, L:刘洋, S:孙丽, W:王芳, Z:赵雷,周婷, #:3床吴刚, ");
    }

    @Test
    public void sideBarJumpsAndShowsLetter() {
        tab();
        letter(main, MotionEvent.ACTION_DOWN, 'Z');
        // With every group expanded, flat positions run C(0), first name(1), L(2), name(3), W(4),
        // name(5), Z(6), so pressing 'Z' scrolls the Z header to the top.
        assertEquals(6, list().getFirstVisiblePosition());
        assertEquals("Z", text(main, R.id.character_index));
        // There is no A group, so dragging to 'A' changes the letter bubble but not the scroll
        // position.
        letter(main, MotionEvent.ACTION_MOVE, 'A');
        assertEquals("A", text(main, R.id.character_index));
        assertEquals(6, list().getFirstVisiblePosition());
        letter(main, MotionEvent.ACTION_UP, 'A');
        assertEquals(View.GONE, main.findViewById(R.id.character_index).getVisibility());
    }

    @Test
    public void opensPatient() {
        tab();
        // Flat position 3 is the only child of the L group in the default layout, the first L
        // entry in ALL.
        list().performItemClick(null, 3, 0);
        Intent i = started(PatientDetailMainActivity.class);
        assertEquals("13900000001", i.getStringExtra("uid"));
        // "uid" is the chosen patient's phone; "bdocuid" is the account that is logged in.
        assertEquals("13800000000", i.getStringExtra("bdocuid"));
    }

    @Test
    public void filterByDisease() {
        tab();
        click(main, R.id.filter_textview);
        Activity f = next(main);
        // The filter screen lists the diseases in this order, one per line.
        assertTrue(screenText(f).contains("胃炎\n失眠\n高血压\n咳嗽\n"));
        ((ListView) f.findViewById(R.id.listview2)).performItemClick(null, 1, 1);
        click(f, R.id.title_back);
        // Picking the second disease narrows the tab to the two patients recorded with it.
        expect("W:王芳, Z:赵雷, ");
    }

    @Test
    public void filterWithoutPatientsToasts() {
        // Clears the cached patient list before a different account logs in, so the tab has no
        // rows when filter is tapped.
        DataCacheManager.getInstance(VisitApp.getInstance()).insert(PatientListInternalResponseBean.class, new ArrayList<>(), true);
        tab("13800000003");
        click(main, R.id.filter_textview);
        // The filter refuses to open on an empty list and explains why in a toast instead of
        // starting a screen.
        assertEquals("没有数据，无法筛选", toast());
    }

    @Test
    public void sortModes() {
        tab();
        // Each sort mode reloads the list with its own subset; the tests check membership, not
        // order within a group.
        sort(1);
        expect("L:刘洋, Z:周婷, ");
        sort(2);
        expect("L:刘洋, #:3床吴刚, ");
        // Mode 3 has its own list, so its options 0, 1 and 2 each narrow the tab differently.
        sort(3, 0);
        expect("W:王芳, ");
        sort(3, 1);
        expect("L:刘洋, Z:赵雷, #:3床吴刚, ");
        sort(3, 2);
        expect("H:黄蕾, ");
        // Mode 4 opens a date-range screen. Here it covers three days ago up to yesterday and
        // leaves two patients.
        sort(4);
        Activity t = next(main);
        date((DatePicker) t.findViewById(R.id.start_datepicker), -3);
        date((DatePicker) t.findViewById(R.id.end_datepicker), -1);
        ok(t);
        expect("W:王芳, Z:赵雷, ");
        sort(5);
        // Mode 5 groups by named patient groups instead of initials, so only the presence of two
        // groups is checked. The sort popup must be closed afterwards.
        waitUntil(() -> names().contains("脾胃组:刘洋, ") && names().contains("高血压组:陈晨, "));
        assertEquals(View.GONE, main.findViewById(R.id.pop_list).getVisibility());
        sort(6);
        expect("H:黄蕾, L:刘洋, ");
        // Mode 0 brings back the full default list.
        sort(0);
        expect(ALL);
    }

    @Test
    public void search() {
        tab();
        click(main, R.id.search_layout);
        assertEquals("搜索", text(next(main), R.id.title_name));
    }

    @Test
    public void addPatientChecksInOrder() {
        PatientAddActivity a = addScreen();
        // The add screen reports one missing or wrong field per confirm, in this order. Each loop
        // pass confirms, waits for the next tip, then fixes only that field.
        String[] tips = {"请输入患者名称", "请填写手机号码", "请输入正确的手机号", "请选择患者性别", "请选择日期类型", "请输入患者出生年月", "请填写病人病症", "该患者已存在"};
        for (int i = 0; i < tips.length; i++) {
            ok(a);
            String tip = tips[i];
            waitToast(tip);
            switch (i) {
            case 0: type(a, R.id.name_et, "孙丽"); break;
            // Seven digits gets past the "phone missing" check and fails the format check on the
            // next pass.
            case 1: type(a, R.id.phone_et, "1390000"); break;
            // This phone belongs to a patient who already exists. Every check before the last
            // passes with it, so the duplicate tip comes last.
            case 2: type(a, R.id.phone_et, "13900000001"); break;
            case 3: click(a, R.id.ll_sex); dialog().findViewById(R.id.tv_female).performClick(); break;
            case 4: click(a, R.id.ll_birth_type); pick(0); break;
            // The month index is 0-based, so (1990, 4, 3) is 3 May 1990.
            case 5: click(a, R.id.ll_birth); date(1990, 4, 3); break;
            // Disease entry happens on its own screen: type, add to its list, confirm.
            case 6: click(a, R.id.ll_ill); Activity ill = next(a); type(ill, R.id.ill_et, "头痛"); click(ill, R.id.btn_add); ok(ill); break;
            // Swapping in an unused phone clears the duplicate tip, so the confirm after the loop
            // succeeds.
            default: type(a, R.id.phone_et, "13900000013");
            }
        }
        // None of the eight refused confirms may close the screen.
        assertFalse(a.isFinishing());
        ok(a);
        waitToast("添加成功");
        assertTrue(a.isFinishing());
        // The new patient reaches the tab's list after the add screen closes, and mode 2 includes
        // it.
        expect("C:陈晨, L:刘洋, S:孙丽, W:王芳, Z:赵雷,周婷, #:3床吴刚, ");
        sort(2);
        expect("L:刘洋, S:孙丽, #:3床吴刚, ");
    }

    private PatientAddActivity addScreen() {
        // Loads the tab first; the add screen opens from the header's right-hand button.
        tab();
        click(main, R.id.right_tv);
        return next(main);
    }

    @Test
    public void baseInfoPickers() {
        PatientAddActivity a = addScreen();
        click(a, R.id.ll_career);
        assertEquals("请选择从事职业", text(dialog(), R.id.title));
        // Position 7 in the career list opens a free-text screen prefilled with the option's
        // label.
        pick(7);
        Activity o = next(a);
        assertEquals("其它", text(o, R.id.topic_add_et));
        // Input of only spaces counts as empty and is refused with a toast.
        type(o, R.id.topic_add_et, " ");
        ok(o);
        assertEquals("内容不能为空", toast());
        type(o, R.id.topic_add_et, "医药代表 ");
        ok(o);
        // Trailing spaces are trimmed before the value appears on the add screen.
        assertEquals("医药代表", text(a, R.id.tv_career));
        int[] lls = {R.id.ll_marriage, R.id.ll_country, R.id.ll_nation};
        int[] tvs = {R.id.tv_marriage, R.id.tv_country, R.id.tv_nation};
        String[] picked = {"已婚", "中国", "汉族"};
        for (int i = 0; i < 3; i++) {
            click(a, lls[i]);
            int h = dialog().getWindow().getAttributes().height;
            // Integer division keeps the height an int. The marriage list's dialog is not sized to
            // two thirds of the screen, while the country and nation dialogs are.
            if (i == 0) assertNotEquals(VisitApp.mScreenHeight * 2 / 3, h);
            else assertEquals(VisitApp.mScreenHeight * 2 / 3, h);
            // Marriage takes position 1 and the other two take position 0, which gives the labels
            // in `picked`.
            pick(i == 0 ? 1 : 0);
            assertEquals(picked[i], text(a, tvs[i]));
        }
    }

    @Test
    public void sexAndBirth() {
        PatientAddActivity a = addScreen();
        click(a, R.id.ll_sex);
        dialog().findViewById(R.id.tv_male).performClick();
        assertEquals("男", text(a, R.id.tv_sex));
        click(a, R.id.ll_birth_type);
        pick(1);
        assertEquals("农历（阴历）", text(a, R.id.tv_birth_type));
        click(a, R.id.ll_birth);
        date(1990, 4, 3);
        // Month index 4 shows as 5, because the shown date is 1-based.
        assertEquals("1990-5-3", text(a, R.id.tv_birth));
    }

    @Test
    public void editDiseases() {
        PatientAddActivity a = addScreen();
        click(a, R.id.ll_ill);
        Activity ill = next(a);
        for (String s : new String[] {"头痛", "咳嗽", "失眠"}) {
            type(ill, R.id.ill_et, s);
            click(ill, R.id.btn_add);
        }
        ((ListView) ill.findViewById(R.id.ill_listview)).performItemClick(null, 0, 0);
        ok(ill);
        // Each disease is followed by a single space, the last one too.
        assertEquals("咳嗽 失眠 ", text(a, R.id.tv_ill));
        click(a, R.id.ll_ill);
        // Reopening the disease screen shows the diseases kept so far.
        assertTrue(screenText(next(a)).contains("咳嗽\n失眠\n"));
    }

    @Test
    public void addressChain() {
        PatientAddActivity a = addScreen();
        click(a, R.id.ll_birthplace);
        Activity ad = next(a);
        // Confirming before a region is chosen is refused with a toast.
        ok(ad);
        assertEquals("请选择市区街道", toast());
        click(ad, R.id.ll_ssjd);
        Activity pv = next(ad);
        ListView pl = (ListView) pv.findViewById(R.id.select_list);
        // Provinces load asynchronously, so the test waits for exactly three before tapping the
        // second.
        waitUntil(() -> pl.getAdapter().getCount() == 3);
        pl.performItemClick(null, 1, 1);
        Activity cy = next(pv);
        ViewGroup box = (ViewGroup) cy.findViewById(R.id.container);
        // The city screen adds one child view per city of the chosen province, here two.
        waitUntil(() -> box.getChildCount() == 2);
        assertTrue(screenText(cy).contains("石家庄市\n长安区\n桥西区\n新华区\n保定市\n"));
        ((GridView) box.getChildAt(0).findViewById(R.id.child_grid)).performItemClick(null, 1, 1);
        // Picking a district closes the city and province screens together and returns to the
        // address screen.
        assertTrue(cy.isFinishing() && pv.isFinishing());
        assertEquals("河北省石家庄市桥西区", text(ad, R.id.tv_ssjd));
        ok(ad);
        // After the region, the postcode and then the street address are required, each checked on
        // its own confirm.
        assertEquals("请填写邮编", toast());
        type(ad, R.id.yb_et, "050000");
        ok(ad);
        assertEquals("请填写详细地址", toast());
        type(ad, R.id.xxdz_et, "中山路8号");
        ok(ad);
        // The final address is the province, city, district and street joined with no separators.
        assertEquals("河北省石家庄市桥西区中山路8号", text(a, R.id.tv_birthplace));
    }
}
