/*
 * Drives the patient, case-overview, case-edit, photo-page and patient-info screens through
 * Robolectric. Each test polls with waitUntil until the asynchronous loads have landed, then
 * checks text, toasts, dialogs and started intents. Most tests log in first. They then reach a
 * case either from the patients tab (patient, then cases) or by opening the overview directly with
 * a case id (start, preview). Case 1 and case 2 begin in different states, so tests choose the id
 * on purpose. Case 1 has stored prescription photos, is typical and carries tags; case 2 has no
 * prescription photos.
 */
package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.ui.*;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A patient's cases, from the patients tab. */
public class CasesTest extends AppTestCase {

    /**
     * Casts every child to PatientListInternalResponseBean, so it fits only the patients-tab
     * adapter; used on any other list it throws ClassCastException.
     */
    private static Predicate<Object> named(String name) {
        return o -> name.equals(((PatientListInternalResponseBean) o).name);
    }

    /**
     * The patients list fills asynchronously, so the wait for the named child is needed before
     * tapping it; next(main) then yields the screen that tap opened.
     */
    private static PatientDetailMainActivity patient(VisitMainActivity main, String name) {
        ExpandableListView lv = expandable(main);
        waitUntil(() -> child(lv, named(name)) != null);
        tapChild(lv, named(name));
        return next(main);
    }

    /**
     * Waits for at least one row, so it cannot check an empty list. Callers keep the returned view
     * to watch later changes, such as the count dropping to 0 after a delete.
     */
    private static ListView cases(Activity a) {
        ListView lv = a.findViewById(R.id.bl_listview);
        waitUntil(() -> lv.getCount() > 0);
        return lv;
    }

    /**
     * The overview counts as loaded once any photo row shows its status; every status string
     * checked in this class contains that word, whether a photo is uploaded or not yet uploaded.
     */
    private static CasePreviewActivity preview(int id) {
        CasePreviewActivity a = open(CasePreviewActivity.class, new Intent().putExtra("mdetailid", id));
        waitUntil(() -> screenText(a).contains("上传"));
        return a;
    }

    /** Logs in and opens a case's overview. */
    private static CasePreviewActivity start(int id) {
        // Uses the default login. patientBranches instead logs in as the patient and calls preview
        // itself.
        login();
        return preview(id);
    }

    /**
     * On these screens searchBt opens a popup menu; the indices later given to pick refer to that
     * menu's items.
     */
    private static ListView openMenu(Activity a) {
        click(a, R.id.searchBt);
        return menu();
    }

    @Test
    public void tabsAndAddButton() {
        // The add button is visible on the case tab only. The test waits for the other tab's
        // empty-state text before checking it is hidden, so the switch has rendered.
        PatientDetailMainActivity a = patient(login(), "刘洋");
        assertEquals("添加", text(a, R.id.title_right_tv));
        assertTrue(a.findViewById(R.id.title_right_tv).isShown());
        click(a, R.id.radio_twwz);
        waitUntil(() -> screenText(a).contains("暂无图文问诊"));
        assertFalse(a.findViewById(R.id.title_right_tv).isShown());
        click(a, R.id.radio_blgl);
        assertTrue(a.findViewById(R.id.title_right_tv).isShown());
    }

    @Test
    public void addCase() {
        PatientDetailMainActivity a = patient(login(), "刘洋");
        ListView lv = cases(a);
        // The list view taken before adding is the same one that must grow from 1 to 2. This shows
        // the patient screen refreshes its own list once the add screen confirms.
        assertEquals(1, lv.getCount());
        ok(a);
        CaseAddActivity add = next(a);
        ok(add);
        waitUntil(() -> lv.getCount() == 2);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void caseListOpensPreviewAndPatient() {
        PatientDetailMainActivity a = patient(login(), "刘洋");
        // The first row is case 1, so the overview it opens must receive mdetailid 1.
        cases(a).performItemClick(null, 0, 0);
        CasePreviewActivity p = next(a);
        assertEquals(1, p.getIntent().getIntExtra("mdetailid", 0));
        click(a, R.id.patient_info_tv);
        Intent i = started(PatientInfoDetailActivity.class);
        // The info screen needs both the patient's uid and the doctor's bdocuid extras.
        assertEquals("13900000001", i.getStringExtra("uid"));
        assertEquals("13800000000", i.getStringExtra("bdocuid"));
    }

    @Test
    public void overviewForDoctor() {
        CasePreviewActivity a = start(1);
        String s = screenText(a);
        // Each string is also the assertion message, so a failure names the missing text. The
        // symptom entry keeps a trailing space because tags are shown joined with a space after
        // each one, as in symptoms.
        for (String t : new String[] {"病例照片已上传", "舌苔照片已上传，未邀请患者", "药方照片已上传", "病人照片还未上传，描述已填写",
                "胃炎 ", "脾胃病工作圈", "可靠", "13900000001", "点击打开文件病历记录.doc"})
            assertTrue(t, s.contains(t));
        // Only the doctor's overview shows the menu button; patientBranches checks the patient's
        // copy is hidden.
        assertTrue(a.findViewById(R.id.searchBt).isShown());
    }

    @Test
    public void patientBranches() {
        login("13900000001");
        PatientDetailMainActivity m = open(PatientDetailMainActivity.class, new Intent().putExtra("uid", "13900000001").putExtra("bdocuid", "13800000000"));
        assertFalse(m.findViewById(R.id.title_right_tv).isShown());
        CasePreviewActivity a = preview(1);
        String s = screenText(a);
        for (String t : new String[] {"病例照片已上传", "舌苔照片已上传", "药方照片已上传", "病症描述已填写 请上传相关照片"})
            assertTrue(t, s.contains(t));
        assertFalse(a.findViewById(R.id.searchBt).isShown());
        click(a, R.id.file_photo_ll);
        started(FilePatientAddActivity.class);
        // For the patient, case 1's prescription page has 2 tiles, one fewer than the doctor sees
        // in storedPhotos, and it has no next button.
        YfphotoAddActivity y = yf(a, 2);
        assertFalse(y.findViewById(R.id.btn_next).isShown());
    }

    @Test
    public void symptoms() {
        CasePreviewActivity a = start(1);
        click(a, R.id.bzbq_ll);
        IllEditActivity e = next(a);
        type(e, R.id.ill_et, "腹胀");
        click(e, R.id.btn_add);
        ok(e);
        // The new tag is appended after the existing one, each followed by a space.
        waitUntil(() -> text(a, R.id.bzbq_tv).equals("胃炎 腹胀 "));
        click(a, R.id.bzbq_ll);
        IllEditActivity none = next(a);
        ListView ills = none.findViewById(R.id.ill_listview);
        // Two taps at position 0 clear both tags. This works only because each tap removes the
        // tapped row and the next tag moves up to position 0.
        ills.performItemClick(null, 0, 0);
        ills.performItemClick(null, 0, 0);
        ok(none);
        waitUntil(() -> text(a, R.id.bzbq_tv).isEmpty());
    }

    @Test
    public void kkcd() {
        CasePreviewActivity a = start(2);
        click(a, R.id.kkcd_ll);
        // The menu label is checked before pick(1) chooses that same item.
        assertEquals("较可靠", menu().getAdapter().getItem(1));
        pick(1);
        assertSaved(a, R.id.kkcd_tv, "较可靠");
    }

    /** The edit is saved: the toast, then the overview and a new one show the value. */
    private static void assertSaved(CasePreviewActivity a, int id, String value) {
        // Waits for the save toast, then opens a second overview for the same case id. The value
        // must appear both there, which shows it was reloaded from the server, and on the original
        // screen, which shows it refreshed in place.
        waitToast("添加成功");
        CasePreviewActivity b = preview(a.getIntent().getIntExtra("mdetailid", 0));
        waitUntil(() -> value.equals(text(b, id)) && value.equals(text(a, id)));
    }

    @Test
    public void gszAndLxdh() {
        CasePreviewActivity a = start(1);
        click(a, R.id.gsz_ll);
        ContentEditActivity e = next(a);
        assertEquals("脾胃病工作圈", text(e, R.id.content_et));
        // A whitespace-only value is rejected with a toast and the editor stays open, so the
        // retyped value can still be confirmed on the same screen.
        type(e, R.id.content_et, " ");
        ok(e);
        assertEquals("内容不能为空", toast());
        type(e, R.id.content_et, "肝病工作圈");
        ok(e);
        assertSaved(a, R.id.gsz_tv, "肝病工作圈");
        click(a, R.id.lxdh_ll);
        e = next(a);
        type(e, R.id.content_et, "010-1234");
        ok(e);
        assertSaved(a, R.id.lxdh_tv, "010-1234");
    }

    @Test
    public void jlrq() {
        CasePreviewActivity a = start(2);
        click(a, R.id.jlrq_ll);
        // The expected text shows the month one higher than the argument, as Android's date picker
        // counts months from zero.
        date(2020, 2, 5);
        assertSaved(a, R.id.jlrq_tv, "2020-03-05");
    }

    @Test
    public void photoAndFilePages() {
        CasePreviewActivity a = start(1);
        // rows and pages are parallel arrays; entry i of each must describe the same row, and both
        // must keep the same length.
        int[] rows = {R.id.case_photo_ll, R.id.she_photo_ll, R.id.yf_photo_ll, R.id.file_photo_ll};
        Class<?>[] pages = {BlphotoAddActivity.class, ShePhotoAddActivity.class, YfphotoAddActivity.class, FileAddActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            Activity p = next(a);
            assertEquals(pages[i], p.getClass());
            assertEquals(1, p.getIntent().getIntExtra("mdetailid", 0));
        }
    }

    @Test
    public void wordFile() throws Exception {
        CasePreviewActivity a = start(1);
        click(a, R.id.btn_word);
        // The intent starts only after the document has been fetched, so the test waits for it. It
        // then reads the file at the intent's data path to check the rendered content.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/msword", i.getType());
        String doc = new String(Files.readAllBytes(new File(i.getData().getPath()).toPath()), "UTF-8");
        assertTrue(doc.contains("患者: 刘洋"));
        // Stopping the server makes the second tap's download fail. The server stays down for the
        // rest of this test, so these steps must come last.
        server.stop();
        click(a, R.id.btn_word);
        waitToast("文件下载失败，请重试");
    }

    /** Menu item → member picker of that class: refuses none, takes the first; then the toast and the item's new label. */
    private static void members(CasePreviewActivity a, int item, Class<?> picker, String done, String label) {
        // Reopens the menu, checks which picker opened and waits for its groups. It first confirms
        // with nothing chosen to check the refusal, then taps the first child (the predicate
        // accepts any) and confirms. The final wait reopens the menu on every poll until the
        // item's label changes.
        openMenu(a);
        pick(item);
        Activity p = next(a);
        assertEquals(picker, p.getClass());
        ExpandableListView lv = expandable(p);
        waitUntil(() -> lv.getExpandableListAdapter().getGroupCount() > 0);
        ok(p);
        assertEquals("请选择病人", toast());
        tapChild(lv, o -> true);
        ok(p);
        waitToast(done);
        waitUntil(() -> label.equals(openMenu(a).getAdapter().getItem(item)));
    }

    @Test
    public void shareAndUnshare() {
        CasePreviewActivity a = start(2);
        members(a, 0, TeamMemberSelectActivity.class, "已共享病例", "取消病例共享");
        // The second call undoes the first, so share and unshare must run in this order on the
        // same case.
        members(a, 0, TeamMemberSelectActivity.class, "已取消共享病例", "共享当前病例");
    }

    @Test
    public void assign() {
        CasePreviewActivity a = start(1);
        members(a, 1, TeamMemberSingleSelectActivity.class, "已分配", "此任务已分配");
        // Once the case is assigned, picking the same item again starts no picker.
        pick(1);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void typical() {
        CasePreviewActivity a = start(1);
        // Case 1 starts out typical, so item 2 first offers to cancel it and only afterwards
        // offers to set it.
        assertEquals("取消典型病例", openMenu(a).getAdapter().getItem(2));
        pick(2);
        waitToast("已取消典型病例");
        waitUntil(() -> "设置典型病例".equals(openMenu(a).getAdapter().getItem(2)));
        pick(2);
        waitToast("已设置典型病例");
    }

    @Test
    public void deleteCase() {
        PatientDetailMainActivity a = patient(login(), "刘洋");
        ListView lv = cases(a);
        // The overview is opened from the patient's list so that the same list view can be watched
        // empty out after the delete.
        lv.performItemClick(null, 0, 0);
        CasePreviewActivity p = next(a);
        waitUntil(() -> screenText(p).contains("上传"));
        openMenu(p);
        pick(3);
        Dialog d = dialog();
        assertEquals("删除病例后，病例列表中将不会再出现，请慎重操作。", text(d, R.id.tv_msg));
        assertEquals("删除病例", text(d, R.id.tv_ok));
        d.findViewById(R.id.tv_ok).performClick();
        waitToast("删除成功");
        // Confirming the dialog closes the overview and removes the case from the patient screen's
        // list, which drops from 1 row to 0.
        assertTrue(p.isFinishing());
        waitUntil(() -> lv.getCount() == 0);
    }

    private static YfphotoAddActivity yf(CasePreviewActivity a, int tiles) {
        click(a, R.id.yf_photo_ll);
        YfphotoAddActivity y = next(a);
        // Tiles are added after the page loads, so the test waits for the exact count callers
        // expect: add tile plus stored photos.
        waitUntil(() -> grid(y).getChildCount() == tiles);
        return y;
    }

    private static ViewGroup grid(Activity y) {
        return y.findViewById(R.id.grid_layout1);
    }

    /** Add tile → CameraDialog → the gallery's or the camera's image. */
    private static File add(YfphotoAddActivity y, boolean camera) throws Exception {
        // Passes no controller, so the photo helper does not recreate the page during the pick.
        return add(y, camera, null);
    }

    private static File add(YfphotoAddActivity y, boolean camera, ActivityController<?> recreate) throws Exception {
        // Child 0 is the add tile; the remaining tiles are photos in the order they were added.
        grid(y).getChildAt(0).performClick();
        return photo(y, camera, recreate);
    }

    @Test
    public void storedPhotos() {
        CasePreviewActivity a = start(1);
        YfphotoAddActivity y = yf(a, 3);
        grid(y).getChildAt(1).performClick();
        ImageViewGestureUI v = next(y);
        // Tile 1 is the first stored photo and opens the remote-image viewer with that photo's id.
        // Confirming in the viewer removes the photo, so the count drops from 3 to 2.
        assertEquals("yf_1_1", v.getIntent().getStringExtra("picUrl"));
        ok(v);
        assertEquals(2, grid(y).getChildCount());
        click(y, R.id.btn_next);
        waitToast("添加成功");
        assertTrue(y.isFinishing());
        // Reopening the page after saving shows 2 tiles, so the removal was stored. Case 2 shows
        // only the add tile, and saving with no photos is refused.
        yf(a, 2);
        y = yf(preview(2), 1);
        click(y, R.id.btn_next);
        assertEquals("请选择照片", toast());
    }

    @Test
    public void addFromGalleryAndCamera() throws Exception {
        CasePreviewActivity a = start(2);
        assertEquals("药方照片还未上传", text(a, R.id.yf_photo_tv));
        YfphotoAddActivity y = yf(a, 1);
        File f = add(y, false);
        assertEquals(2, grid(y).getChildCount());
        grid(y).getChildAt(1).performClick();
        ImageViewLocalGestureUI v = next(y);
        // A freshly added local photo opens the local viewer with its file path rather than a
        // remote id; confirming there removes it again.
        assertEquals(f.getPath(), v.getIntent().getStringExtra("filepath"));
        ok(v);
        assertEquals(1, grid(y).getChildCount());
        add(y, true);
        add(y, false);
        assertEquals(3, grid(y).getChildCount());
        click(y, R.id.btn_next);
        waitUntil(() -> "药方照片已上传".equals(text(a, R.id.yf_photo_tv)));
        // After saving, the page reopens with 3 tiles. The controller is handed to add so that a
        // camera shot taken while the activity is recreated still lands, taking the count to 4.
        ActivityController<YfphotoAddActivity> c = Robolectric.buildActivity(YfphotoAddActivity.class, yf(a, 3).getIntent()).setup();
        add(c.get(), true, c);
        waitUntil(() -> grid(c.get()).getChildCount() == 4);
    }

    private static PatientInfoDetailActivity info() {
        PatientInfoDetailActivity a = open(PatientInfoDetailActivity.class,
                new Intent().putExtra("uid", "13900000001").putExtra("bdocuid", "13800000000"));
        // The public name field stays null until the patient info has loaded, so the test waits on
        // it before reading the screen.
        waitUntil(() -> a.name != null);
        return a;
    }

    @Test
    public void patientDetails() {
        login();
        String s = screenText(info());
        for (String t : new String[] {"刘洋", "13900000001", "市中医院", "中医内科", "此病人共有1个标签", "胃炎", "北京市北京市朝阳区建国路1号",
                "北京市北京市海淀区中关村大街5号", "河北省石家庄市长安区", "中国 汉族 已婚 教师", "脾胃组"})
            assertTrue(t, s.contains(t));
    }

    @Test
    public void message() {
        login();
        PatientInfoDetailActivity a = info();
        click(a, R.id.btn_message);
        PrivateMessageChatUI c = next(a);
        ConversationBean b = (ConversationBean) c.getIntent().getSerializableExtra("conversation");
        assertEquals("13900000001", b.uid);
        // The conversation handed to the chat screen must carry the patient's uid and a non-empty
        // sid.
        assertFalse(b.sid.isEmpty());
        assertEquals("刘洋", text(c, R.id.title_name));
    }

    @Test
    public void dial() {
        login();
        PatientInfoDetailActivity a = info();
        click(a, R.id.btn_phone);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel://13900000001", i.getDataString());
    }

    @Test
    public void tags() {
        login();
        PatientInfoDetailActivity a = info();
        click(a, R.id.id_tag_layout);
        IllUpdateEditActivity e = next(a);
        // The tag editor gets the doctor's uid. After saving, the info screen's tag count rises
        // from 1 to 2, and a fresh info screen lists the new tag.
        assertEquals("13800000000", e.getIntent().getStringExtra("bdocuid"));
        type(e, R.id.ill_et, "腹胀");
        click(e, R.id.btn_add);
        ok(e);
        waitUntil(() -> text(a, R.id.id_tag_tv).equals("此病人共有2个标签"));
        PatientInfoDetailActivity b = info();
        waitUntil(() -> screenText(b).contains("腹胀"));
    }

    @Test
    public void caseGroup() {
        login();
        PatientInfoDetailActivity a = info();
        openMenu(a);
        pick(1);
        GroupAddActivity g = next(a);
        // yf_desc_tv holds preset group labels as child views. Tapping the second copies its text
        // into the name field, which was empty and so refused before.
        ViewGroup labels = g.findViewById(R.id.yf_desc_tv);
        waitUntil(() -> labels.getChildCount() == 2);
        ok(g);
        assertEquals("分组名称不能为空", toast());
        labels.getChildAt(1).performClick();
        assertEquals("高血压组", text(g, R.id.content_et));
        ok(g);
        waitUntil(() -> text(a, R.id.tv_szzb).equals("高血压组"));
        assertEquals("更新成功", toast());
    }

    @Test
    public void star() {
        VisitMainActivity main = login();
        PatientDetailMainActivity p = patient(main, "刘洋");
        click(p, R.id.patient_info_tv);
        PatientInfoDetailActivity a = next(p);
        waitUntil(() -> a.name != null);
        // The patient starts out marked, so item 2 first offers to remove the mark.
        assertEquals("取消标记", openMenu(a).getAdapter().getItem(2));
        pick(2);
        waitToast("取消标记成功");
        ExpandableListView lv = expandable(main);
        // The main activity's patients list reflects the change on its own; the predicate reads
        // the starflag of the row object.
        waitUntil(() -> !((PatientListInternalResponseBean) child(lv, named("刘洋"))).starflag);
        click(main, R.id.sort_textview);
        // Sort option 1 then leaves out the unmarked patient while another patient still shows.
        // Afterwards the info screen's menu offers marking again, and re-marking succeeds.
        pick(1);
        assertNull(child(lv, named("刘洋")));
        assertNotNull(child(lv, named("周婷")));
        assertEquals("星级标记", openMenu(a).getAdapter().getItem(2));
        pick(2);
        waitToast("标记成功");
    }
}
