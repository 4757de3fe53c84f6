package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.ui.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** C1–C21: a patient's cases, from the patients tab. */
public class CasesTest extends AppTestCase {

    private static VisitMainActivity home(String phone) {
        VisitMainActivity m = next(typeLogin(phone, PASSWORD));
        assertEquals(AnnouncementDetailActivity.class.getName(), next(m).getClass().getName());
        return m;
    }

    private static PatientDetailMainActivity patient(VisitMainActivity main, String name) {
        ExpandableListView lv = patients(main);
        waitUntil(() -> find(lv, name) != null);
        lv.performItemClick(null, lv.getFlatListPosition(find(lv, name)), 0);
        return next(main);
    }

    private static ExpandableListView patients(Activity main) {
        return ((PullToRefreshExpandableListView) main.findViewById(R.id.cardholder_listview)).getRefreshableView();
    }

    private static Long find(ExpandableListView lv, String name) {
        for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++)
            for (int c = 0; c < lv.getExpandableListAdapter().getChildrenCount(g); c++)
                if (name.equals(bean(lv, g, c).name)) return ExpandableListView.getPackedPositionForChild(g, c);
        return null;
    }

    private static PatientListInternalResponseBean bean(ExpandableListView lv, int g, int c) {
        return (PatientListInternalResponseBean) lv.getExpandableListAdapter().getChild(g, c);
    }

    private static ListView cases(Activity a) {
        ListView lv = a.findViewById(R.id.bl_listview);
        waitUntil(() -> lv.getCount() > 0);
        return lv;
    }

    private static CasePreviewActivity preview(int id) {
        CasePreviewActivity a = open(CasePreviewActivity.class, new Intent().putExtra("mdetailid", id));
        waitUntil(() -> screenText(a).contains("上传"));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView menu() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.list);
    }

    private static void tap(ListView lv, int i) {
        lv.performItemClick(null, i, 0);
    }

    @Test
    public void c1TabsAndAddButton() {
        PatientDetailMainActivity a = patient(home(PHONE), "刘洋");
        assertEquals("添加", text(a, R.id.title_right_tv));
        assertTrue(a.findViewById(R.id.title_right_tv).isShown());
        click(a, R.id.radio_twwz);
        waitUntil(() -> screenText(a).contains("暂无图文问诊"));
        assertFalse(a.findViewById(R.id.title_right_tv).isShown());
        click(a, R.id.radio_blgl);
        assertTrue(a.findViewById(R.id.title_right_tv).isShown());
    }

    @Test
    public void c2AddCase() {
        PatientDetailMainActivity a = patient(home(PHONE), "刘洋");
        ListView lv = cases(a);
        assertEquals(1, lv.getCount());
        click(a, R.id.title_right_tv);
        CaseAddActivity add = next(a);
        click(add, R.id.title_right_tv);
        waitUntil(() -> lv.getCount() == 2);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void c3CaseListOpensPreviewAndPatient() {
        PatientDetailMainActivity a = patient(home(PHONE), "刘洋");
        tap(cases(a), 0);
        CasePreviewActivity p = next(a);
        assertEquals(1, p.getIntent().getIntExtra("mdetailid", 0));
        click(a, R.id.patient_info_tv);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(PatientInfoDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13900000001", i.getStringExtra("uid"));
        assertEquals("doc001", i.getStringExtra("bdocuid"));
    }

    @Test
    public void c4OverviewForDoctor() {
        home(PHONE);
        CasePreviewActivity a = preview(1);
        String s = screenText(a);
        for (String t : new String[] {"病例照片已上传", "舌苔照片已上传，未邀请患者", "药方照片已上传", "病人照片还未上传，描述已填写",
                "胃炎 ", "脾胃病工作圈", "可靠", "13900000001", "点击打开文件病历记录.doc"})
            assertTrue(t, s.contains(t));
        assertTrue(a.findViewById(R.id.searchBt).isShown());
    }

    @Test
    public void patientBranches() {
        home("13900000001");
        PatientDetailMainActivity m = open(PatientDetailMainActivity.class, new Intent().putExtra("uid", "13900000001").putExtra("bdocuid", "doc001"));
        assertFalse(m.findViewById(R.id.title_right_tv).isShown());
        CasePreviewActivity a = preview(1);
        String s = screenText(a);
        for (String t : new String[] {"病例照片已上传", "舌苔照片已上传", "药方照片已上传", "病症描述已填写 请上传相关照片"})
            assertTrue(t, s.contains(t));
        assertFalse(a.findViewById(R.id.searchBt).isShown());
        click(a, R.id.file_photo_ll);
        assertEquals(FilePatientAddActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        YfphotoAddActivity y = yf(a, 2);
        assertFalse(y.findViewById(R.id.btn_next).isShown());
    }

    @Test
    public void c5Symptoms() {
        home(PHONE);
        CasePreviewActivity a = preview(1);
        click(a, R.id.bzbq_ll);
        IllEditActivity e = next(a);
        ((EditText) e.findViewById(R.id.ill_et)).setText("腹胀");
        click(e, R.id.btn_add);
        click(e, R.id.title_right_tv);
        waitUntil(() -> text(a, R.id.bzbq_tv).equals("胃炎 腹胀 "));
    }

    @Test
    public void c6Kkcd() {
        home(PHONE);
        CasePreviewActivity a = preview(2);
        click(a, R.id.kkcd_ll);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && menu() != null);
        assertEquals("较可靠", menu().getAdapter().getItem(1));
        tap(menu(), 1);
        waitUntil(() -> "添加成功".equals(toast()));
        assertReloaded(a, R.id.kkcd_tv, "较可靠");
    }

    private static void assertReloaded(CasePreviewActivity a, int id, String value) {
        CasePreviewActivity b = preview(a.getIntent().getIntExtra("mdetailid", 0));
        waitUntil(() -> value.equals(text(b, id)) && value.equals(text(a, id)));
    }

    @Test
    public void c7GszAndLxdh() {
        home(PHONE);
        CasePreviewActivity a = preview(1);
        click(a, R.id.gsz_ll);
        ContentEditActivity e = next(a);
        assertEquals("脾胃病工作圈", text(e, R.id.content_et));
        ((EditText) e.findViewById(R.id.content_et)).setText(" ");
        click(e, R.id.title_right_tv);
        assertEquals("内容不能为空", toast());
        ((EditText) e.findViewById(R.id.content_et)).setText("肝病工作圈");
        click(e, R.id.title_right_tv);
        assertReloaded(a, R.id.gsz_tv, "肝病工作圈");
        click(a, R.id.lxdh_ll);
        e = next(a);
        ((EditText) e.findViewById(R.id.content_et)).setText("010-1234");
        click(e, R.id.title_right_tv);
        waitUntil(() -> "添加成功".equals(toast()));
        assertReloaded(a, R.id.lxdh_tv, "010-1234");
    }

    @Test
    public void c8Jlrq() {
        home(PHONE);
        CasePreviewActivity a = preview(2);
        click(a, R.id.jlrq_ll);
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) view(d.getWindow().getDecorView(), android.widget.DatePicker.class)).updateDate(2020, 2, 5);
        d.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "添加成功".equals(toast()));
        assertReloaded(a, R.id.jlrq_tv, "2020-03-05");
    }

    private static View view(View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = view(((android.view.ViewGroup) v).getChildAt(i), c);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void c9PhotoAndFilePages() {
        home(PHONE);
        CasePreviewActivity a = preview(1);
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
    public void c10WordFile() throws Exception {
        home(PHONE);
        CasePreviewActivity a = preview(1);
        click(a, R.id.btn_word);
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        String doc = new String(java.nio.file.Files.readAllBytes(new File(i.getData().getPath()).toPath()), "UTF-8");
        assertTrue(doc.contains("患者: 刘洋"));
        server.stop();
        click(a, R.id.btn_word);
        waitUntil(() -> "文件下载失败，请重试".equals(toast()));
    }

    private static ExpandableListView members(Activity p) {
        ExpandableListView lv = patients(p);
        waitUntil(() -> lv.getExpandableListAdapter().getGroupCount() > 0);
        return lv;
    }

    private static void first(ExpandableListView lv) {
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
    }

    private static ListView openMenu(CasePreviewActivity a) {
        click(a, R.id.searchBt);
        return menu();
    }

    @Test
    public void c11ShareAndUnshare() {
        home(PHONE);
        CasePreviewActivity a = preview(2);
        tap(openMenu(a), 0);
        TeamMemberSelectActivity p = next(a);
        ExpandableListView lv = members(p);
        click(p, R.id.title_right_tv);
        assertEquals("请选择病人", toast());
        first(lv);
        click(p, R.id.title_right_tv);
        waitUntil(() -> "已共享病例".equals(toast()));
        waitUntil(() -> "取消病例共享".equals(openMenu(a).getAdapter().getItem(0)));
        tap(menu(), 0);
        p = next(a);
        lv = members(p);
        first(lv);
        click(p, R.id.title_right_tv);
        waitUntil(() -> "已取消共享病例".equals(toast()));
        waitUntil(() -> "共享当前病例".equals(openMenu(a).getAdapter().getItem(0)));
    }

    @Test
    public void c12Assign() {
        home(PHONE);
        CasePreviewActivity a = preview(1);
        tap(openMenu(a), 1);
        TeamMemberSingleSelectActivity p = next(a);
        ExpandableListView lv = members(p);
        click(p, R.id.title_right_tv);
        assertEquals("请选择病人", toast());
        first(lv);
        click(p, R.id.title_right_tv);
        waitUntil(() -> "已分配".equals(toast()));
        waitUntil(() -> "此任务已分配".equals(openMenu(a).getAdapter().getItem(1)));
        tap(menu(), 1);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void c13Typical() {
        home(PHONE);
        CasePreviewActivity a = preview(1);
        ListView m = openMenu(a);
        assertEquals("取消典型病例", m.getAdapter().getItem(2));
        tap(m, 2);
        waitUntil(() -> "已取消典型病例".equals(toast()));
        waitUntil(() -> "设置典型病例".equals(openMenu(a).getAdapter().getItem(2)));
        tap(menu(), 2);
        waitUntil(() -> "已设置典型病例".equals(toast()));
    }

    @Test
    public void c14Delete() {
        PatientDetailMainActivity a = patient(home(PHONE), "刘洋");
        ListView lv = cases(a);
        tap(lv, 0);
        CasePreviewActivity p = next(a);
        waitUntil(() -> screenText(p).contains("上传"));
        tap(openMenu(p), 3);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("删除病例后，病例列表中将不会再出现，请慎重操作。", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        TextView del = d.findViewById(R.id.tv_ok);
        assertEquals("删除病例", del.getText().toString());
        del.performClick();
        waitUntil(() -> "删除成功".equals(toast()));
        assertTrue(p.isFinishing());
        waitUntil(() -> lv.getCount() == 0);
    }

    private static YfphotoAddActivity yf(CasePreviewActivity a, int tiles) {
        click(a, R.id.yf_photo_ll);
        YfphotoAddActivity y = next(a);
        waitUntil(() -> grid(y).getChildCount() == tiles);
        return y;
    }

    private static android.view.ViewGroup grid(Activity y) {
        return y.findViewById(R.id.grid_layout1);
    }

    private static File png(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The host's media scanner: hands the camera's file back as its uri. */
    public static class Media extends android.content.ContentProvider {
        public Bundle call(String m, String a, Bundle e) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(a)));
            return b;
        }
        public boolean onCreate() { return true; }
        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, android.content.ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Add tile → CameraDialog → the gallery's or the camera's result, with a real image file. */
    private static void pick(YfphotoAddActivity y, int button, File f) throws Exception {
        grid(y).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        Intent req = shadowOf(y).peekNextStartedActivityForResult().intent;
        Uri out = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) png(new File(out.getPath()));
        shadowOf(y).receiveResult(req, Activity.RESULT_OK, out != null ? null : new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void c15StoredPhotos() {
        home(PHONE);
        CasePreviewActivity a = preview(1);
        YfphotoAddActivity y = yf(a, 3);
        grid(y).getChildAt(1).performClick();
        ImageViewGestureUI v = next(y);
        assertEquals("yf_1_1", v.getIntent().getStringExtra("picUrl"));
        click(v, R.id.title_right_tv);
        assertEquals(2, grid(y).getChildCount());
        click(y, R.id.btn_next);
        waitUntil(() -> "添加成功".equals(toast()));
        assertTrue(y.isFinishing());
        yf(a, 2);
        y = yf(preview(2), 1);
        click(y, R.id.btn_next);
        assertEquals("请选择照片", toast());
    }

    @Test
    public void c15AddFromGalleryAndCamera() throws Exception {
        home(PHONE);
        CasePreviewActivity a = preview(2);
        assertEquals("药方照片还未上传", text(a, R.id.yf_photo_tv));
        YfphotoAddActivity y = yf(a, 1);
        File f = png(new File(y.getCacheDir(), "g.png"));
        pick(y, R.id.tv_ablum, f);
        assertEquals(2, grid(y).getChildCount());
        grid(y).getChildAt(1).performClick();
        ImageViewLocalGestureUI v = next(y);
        assertEquals(f.getPath(), v.getIntent().getStringExtra("filepath"));
        click(v, R.id.title_right_tv);
        assertEquals(1, grid(y).getChildCount());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        pick(y, R.id.tv_camera, null);
        pick(y, R.id.tv_ablum, f);
        assertEquals(3, grid(y).getChildCount());
        click(y, R.id.btn_next);
        waitUntil(() -> "药方照片已上传".equals(text(a, R.id.yf_photo_tv)));
        yf(a, 3);
    }

    private static PatientInfoDetailActivity info() {
        PatientInfoDetailActivity a = open(PatientInfoDetailActivity.class,
                new Intent().putExtra("uid", "13900000001").putExtra("bdocuid", "doc001"));
        waitUntil(() -> a.name != null);
        return a;
    }

    @Test
    public void c16PatientDetails() {
        home(PHONE);
        String s = screenText(info());
        for (String t : new String[] {"刘洋", "13900000001", "市中医院", "中医内科", "此病人共有1个标签", "胃炎", "北京市北京市朝阳区建国路1号",
                "北京市北京市海淀区中关村大街5号", "河北省石家庄市长安区", "中国 汉族 已婚 教师", "脾胃组"})
            assertTrue(t, s.contains(t));
    }

    @Test
    public void c17Message() {
        home(PHONE);
        PatientInfoDetailActivity a = info();
        click(a, R.id.btn_message);
        PrivateMessageChatUI c = next(a);
        ConversationBean b = (ConversationBean) c.getIntent().getSerializableExtra("conversation");
        assertEquals("13900000001", b.uid);
        assertFalse(b.sid.isEmpty());
        assertEquals("刘洋", text(c, R.id.title_name));
    }

    @Test
    public void c18Dial() {
        home(PHONE);
        PatientInfoDetailActivity a = info();
        click(a, R.id.btn_phone);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel://13900000001", i.getDataString());
    }

    @Test
    public void c19Tags() {
        home(PHONE);
        PatientInfoDetailActivity a = info();
        click(a, R.id.id_tag_layout);
        IllUpdateEditActivity e = next(a);
        assertEquals("doc001", e.getIntent().getStringExtra("bdocuid"));
        ((EditText) e.findViewById(R.id.ill_et)).setText("腹胀");
        click(e, R.id.btn_add);
        click(e, R.id.title_right_tv);
        waitUntil(() -> text(a, R.id.id_tag_tv).equals("此病人共有2个标签"));
        assertTrue(screenText(info()).contains("腹胀"));
    }

    @Test
    public void c20Group() {
        home(PHONE);
        PatientInfoDetailActivity a = info();
        click(a, R.id.searchBt);
        tap(menu(), 1);
        GroupAddActivity g = next(a);
        android.view.ViewGroup labels = g.findViewById(R.id.yf_desc_tv);
        waitUntil(() -> labels.getChildCount() == 2);
        click(g, R.id.title_right_tv);
        assertEquals("分组名称不能为空", toast());
        labels.getChildAt(1).performClick();
        assertEquals("高血压组", text(g, R.id.content_et));
        click(g, R.id.title_right_tv);
        waitUntil(() -> text(a, R.id.tv_szzb).equals("高血压组"));
        assertEquals("更新成功", toast());
    }

    @Test
    public void c21Star() {
        VisitMainActivity main = home(PHONE);
        PatientDetailMainActivity p = patient(main, "刘洋");
        click(p, R.id.patient_info_tv);
        PatientInfoDetailActivity a = next(p);
        waitUntil(() -> a.name != null);
        click(a, R.id.searchBt);
        assertEquals("取消标记", menu().getAdapter().getItem(2));
        tap(menu(), 2);
        waitUntil(() -> "取消标记成功".equals(toast()));
        ExpandableListView lv = patients(main);
        long at = find(lv, "刘洋");
        waitUntil(() -> !bean(lv, ExpandableListView.getPackedPositionGroup(at), ExpandableListView.getPackedPositionChild(at)).starflag);
        click(main, R.id.sort_textview);
        tap(menu(), 1);
        assertNull(find(lv, "刘洋"));
        assertTrue(find(lv, "周婷") != null);
        click(a, R.id.searchBt);
        assertEquals("星级标记", menu().getAdapter().getItem(2));
        tap(menu(), 2);
        waitUntil(() -> "标记成功".equals(toast()));
    }
}
