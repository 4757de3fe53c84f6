/*
 * Robolectric tests of the visit app's follow-up, famous-doctor, herb and literature screens, each
 * driven from a tab of the main activity or from an activity opened with a hand-built intent. The
 * helpers load, list, rows and title read the ListView inside the PullToRefreshListView and
 * discount its header and footer views, so counts and indexes refer to data rows only. load stores
 * the main activity in m, and the tests that call it then click and inspect m. Paging, reloads and
 * empty results are checked through row counts, toasts and EventBus posts that the app's
 * subscribers must react to.
 */
package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.eventbus.DocVisitRefreshEvent;
import com.rennevan.visit.fragments.FamousDocFragment;
import com.rennevan.visit.http.RequestParams;
import com.rennevan.visit.http.responseBean.DoctorListResponseBean;
import com.rennevan.visit.http.responseBean.FamousDocHeaderListResponseBean;
import com.rennevan.visit.http.responseBean.ZhongyaoDetailMoreItemResponseBean;
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.ui.DocSearchActivity;
import com.rennevan.visit.ui.FamousDocAllActivity;
import com.rennevan.visit.ui.NewDocInfoActivity;
import com.rennevan.visit.ui.VisitMainActivity;
import com.rennevan.visit.ui.VisitMemberListActivity;
import com.rennevan.visit.ui.ZylbActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/** Follow-ups, famous doctors, herbs, literature. */
public class VisitsTest extends AppTestCase {

    /**
     * Set by each call to load and used by the same test afterwards; herbs and
     * literatureSearchDetailAndAskLibrarian declare a local m that hides this field.
     */
    private VisitMainActivity m;

    /** Logs in and opens a tab, waiting for its list to show that many rows. */
    private ListView load(int radio, int rows) {
        m = tab(login(), radio);
        ListView lv = list(m);
        // Waits for an exact count, so a test goes on only once the first page has been shown, not
        // merely once the list exists.
        waitUntil(() -> rows(lv) == rows);
        return lv;
    }

    private static ListView list(Activity a) {
        // The pull-to-refresh widget is a wrapper layout; the ListView it returns holds the
        // adapter and the header and footer rows.
        return ((PullToRefreshListView) a.findViewById(R.id.doctor_pull_listview)).getRefreshableView();
    }

    private static int rows(ListView lv) {
        // The adapter count includes the list's header and footer views, so with one of each, an
        // adapter count of 12 gives 10 data rows.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static String title(ListView lv, int i) {
        // Shifting by the header count makes index 0 the first data row; a null convertView makes
        // the adapter build a new row view, so the row need not be on screen.
        View v = lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
        return ((TextView) v.findViewById(R.id.tv_title)).getText().toString();
    }

    /** What pulling the list up past its end does: the listener loads the next page. */
    private static void pullUp(Activity a) {
        PullToRefreshListView v = a.findViewById(R.id.doctor_pull_listview);
        // Reads the widget's private listener field by reflection and calls it directly instead of
        // faking a drag gesture; this needs the app to have set an OnRefreshListener2, or the
        // field is null and the call throws.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(v, "mOnRefreshListener2").onPullUpToRefresh(v);
    }

    private static Intent members(int fdid, int type, boolean timeup) {
        return new Intent(RuntimeEnvironment.getApplication(), VisitMemberListActivity.class)
                .putExtra("fdid", fdid).putExtra("type", type).putExtra("timeup", timeup);
    }

    @Test
    public void followUpsByStatus() {
        ListView lv = load(R.id.radio_visit, 1);
        assertEquals("高血压患者周随访", title(lv, 0));
        click(m, R.id.layout_jxz);
        // The list already had one row before the click, so the title is checked too; waiting on
        // the count alone would pass on the old list.
        waitUntil(() -> rows(lv) == 1 && title(lv, 0).equals("胃炎患者一月随访"));
        assertTrue(screenText(m).contains("进行中"));
        click(m, R.id.layout_ywc);
        // The completed filter fills a whole page of 10, the page size the next test pages by.
        waitUntil(() -> rows(lv) == 10);
        assertEquals("失眠患者两周随访", title(lv, 0));
    }

    @Test
    public void pagedByTenPullAndRefreshEvent() {
        ListView lv = load(R.id.radio_visit, 1);
        click(m, R.id.layout_ywc);
        waitUntil(() -> rows(lv) == 10);
        // A full page of 10 makes pulling up ask for page two, which adds one row (10 becomes 11).
        pullUp(m);
        waitUntil(() -> rows(lv) == 11);
        assertEquals("失眠患者睡眠随访", title(lv, 10));
        // The refresh event reloads from the first page and drops page two, so the count falls
        // back from 11 to 10.
        EventBus.getDefault().post(new DocVisitRefreshEvent());
        waitUntil(() -> rows(lv) == 10);
        pullUp(m);
        waitUntil(() -> rows(lv) == 11);
        // Pulling down reloads from page one in the same way as the event does.
        pull(m, R.id.doctor_pull_listview);
        waitUntil(() -> rows(lv) == 10);
        click(m, R.id.layout_wwc);
        waitUntil(() -> rows(lv) == 1);
    }

    @Test
    public void addFollowUp() {
        ListView lv = load(R.id.radio_visit, 1);
        click(m, R.id.layout_jxz);
        waitUntil(() -> rows(lv) == 1 && title(lv, 0).equals("胃炎患者一月随访"));
        click(m, R.id.right_tv);
        Activity add = next(m);
        ListView t = (ListView) add.findViewById(R.id.temp_listview);
        // Waits for the three templates to load before clicking the first one.
        waitUntil(() -> t.getCount() == 3);
        t.performItemClick(null, 0, 0);
        waitUntil(add::isFinishing);
        assertEquals("发送成功", toast());
        // The list grows from 1 to 2 without a pull, so sending the template reloads the current
        // status list; the new follow-up comes after the existing one.
        waitUntil(() -> rows(lv) == 2);
        assertEquals("胃炎随访模板", title(lv, 1));
    }

    @Test
    public void followUpDetailMembersAndTips() {
        ListView lv = load(R.id.radio_visit, 1);
        // Item positions count the header row that rows() discounts; this list has a single data
        // row.
        lv.performItemClick(null, 1, 0);
        Activity d = next(m);
        waitUntil(() -> text(d, R.id.tv_visit_name).equals("高血压患者周随访"));
        // Total, finished and unfinished counters joined with spaces: 2 members, 1 finished, 1
        // unfinished.
        assertEquals("2 1 1", text(d, R.id.tv_total) + " " + text(d, R.id.tv_finish) + " " + text(d, R.id.tv_unfinish));
        click(d, R.id.layout_total);
        Activity all = next(d);
        waitUntil(() -> screenText(all).contains("陈晨") && screenText(all).contains("3床吴刚"));
        // The reminder button is hidden on the full member list and shown only on the unfinished
        // one.
        assertEquals(View.GONE, all.findViewById(R.id.tip_btn).getVisibility());
        click(d, R.id.layout_unfinish);
        Activity u = next(d);
        waitUntil(() -> screenText(u).contains("3床吴刚"));
        assertFalse(screenText(u).contains("陈晨"));
        click(u, R.id.tip_btn);
        // Read without waiting: the reminder is refused at once with a toast saying this follow-up
        // has ended.
        assertEquals("此随访已经结束", toast());
        click(d, R.id.layout_tips);
        Activity t = next(d);
        waitUntil(() -> text(t, R.id.tv_content).startsWith("请患者每日早晚各测一次血压"));
        click(t, R.id.confirm_btn);
        // Confirming closes the tips screen.
        assertTrue(t.isFinishing());
    }

    @Test
    public void remindUnfinishedByNoticeOrSmsAndEmptyList() {
        login();
        // Opened directly with follow-up 1 and timeup false, so the reminder menu is offered
        // instead of the has-ended toast seen above.
        Activity u = open(VisitMemberListActivity.class, members(1, VisitMemberListActivity.STATUS_UNFINISH, false));
        waitUntil(() -> screenText(u).contains("刘洋"));
        // Item 0 picks the notice reminder and item 1 the other one; both must report success.
        for (int item = 0; item < 2; item++) {
            click(u, R.id.tip_btn);
            ListView l = menu();
            assertEquals("发送通知提醒", ((TextView) l.getAdapter().getView(0, null, l)).getText().toString());
            pick(item);
            waitToast("发送成功");
        }
        // Clears earlier toasts so that only a toast shown for follow-up 2 can satisfy the wait
        // below.
        ShadowToast.reset();
        open(VisitMemberListActivity.class, members(2, VisitMemberListActivity.STATUS_UNFINISH, false));
        // Follow-up 2 has no unfinished members, and an empty result is reported with a toast.
        waitToast("暂无内容");
    }

    @Test
    public void famousDoctors() {
        ListView lv = load(R.id.radio_famous, 3);
        ViewPager vp = (ViewPager) m.findViewById(R.id.viewPager);
        waitUntil(() -> vp.getAdapter() != null);
        // Two header pages, with the page indicator shown.
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(View.VISIBLE, m.findViewById(R.id.pager_indicator).getVisibility());
        assertTrue(screenText(m).contains("胃炎"));
        lv.performItemClick(null, 1, 0);
        // Clicking position 1 opens no activity.
        assertNull(shadowOf(m).peekNextStartedActivity());
        lv.performItemClick(null, 3, 0);
        Activity doc = next(m);
        assertEquals(NewDocInfoActivity.class, doc.getClass());
        // The doctor's uid is passed to the info screen as a string extra.
        assertEquals("13800000002", doc.getIntent().getStringExtra("uid"));
        assertTrue(screenText(doc).contains("李静"));
        click(m, R.id.searchBt);
        assertEquals(DocSearchActivity.class, next(m).getClass());
        click(m, R.id.doc_all_bt);
        assertEquals(FamousDocAllActivity.class, next(m).getClass());
    }

    @Test
    public void famousRefreshTeamChangeAndEmptyHeader() {
        ListView lv = load(R.id.radio_famous, 3);
        pull(m, R.id.doctor_pull_listview);
        // Checked right after the pull: reloading keeps 3 rows instead of adding a second copy.
        assertEquals(3, rows(lv));
        // Counting replies first makes index n the reply caused by the team change.
        int n = events(DoctorListResponseBean.class).size();
        EventBus.getDefault().post(new ChangeTeamEvent());
        waitUntil(() -> events(DoctorListResponseBean.class).size() > n);
        DoctorListResponseBean team = events(DoctorListResponseBean.class).get(n);
        // The reply carries the fragment's class as posterClass.
        assertEquals(FamousDocFragment.class, team.requestParams.posterClass);
        assertFalse(team.data.isEmpty());
        FamousDocHeaderListResponseBean empty = new FamousDocHeaderListResponseBean();
        empty.data = new ArrayList<>();
        empty.requestParams = new RequestParams();
        empty.requestParams.posterClass = FamousDocFragment.class;
        // A header reply with an empty list, addressed to the fragment through posterClass like
        // the team reply above.
        EventBus.getDefault().post(empty);
        // Checked with no wait, so the subscriber must hide the pager container while post runs.
        assertEquals(View.GONE, m.findViewById(R.id.viewpager_container).getVisibility());
    }

    @Test
    public void herbs() {
        VisitMainActivity m = tab(login(), R.id.radio_me);
        click(m, R.id.layout_yyzd);
        Activity g = next(m);
        ListView kinds = (ListView) g.findViewById(R.id.gxfl_listview);
        // Three efficacy categories; the first is opened.
        waitUntil(() -> kinds.getCount() == 3);
        assertTrue(screenText(g).contains("解表药"));
        kinds.performItemClick(null, 0, 0);
        Activity z = next(g);
        // The herb list is a pull-to-refresh list, so rows() is used to leave out its extra views.
        waitUntil(() -> rows(list(z)) == 2);
        assertTrue(screenText(z).contains("桂枝"));
        list(z).performItemClick(null, 1, 0);
        Activity d = next(z);
        waitUntil(() -> text(d, R.id.tv_0).equals("麻黄"));
        assertEquals("性温 味辛、微苦 归肺、膀胱", text(d, R.id.tv_3));
        assertTrue(screenText(d).contains("发汗散寒") && screenText(d).contains("风水浮肿"));
        click(d, R.id.tv_more);
        Activity more = next(d);
        assertTrue(screenText(more).contains("麻黄"));
        // The herb name shows at once, but the section text arrives later and is waited for.
        waitUntil(() -> screenText(more).contains("2～10g。"));
        assertTrue(screenText(more).contains("使用注意"));
        ((android.view.ViewGroup) more.findViewById(R.id.grid_layout1)).getChildAt(1).performClick();
        waitUntil(() -> screenText(more).contains("表虚自汗"));
        assertEquals("使用注意", text(more, R.id.tv_cat_title));
        // Picking another section replaces the text shown rather than adding to it.
        assertFalse(screenText(more).contains("2～10g。"));
        // Nothing on screen marks the third section's reply, so the test counts replies instead.
        int replies = events(ZhongyaoDetailMoreItemResponseBean.class).size();
        ((android.view.ViewGroup) more.findViewById(R.id.grid_layout1)).getChildAt(2).performClick();
        waitUntil(() -> events(ZhongyaoDetailMoreItemResponseBean.class).size() > replies);
        // Lets the reply's UI work run before the section title is read.
        idle();
        assertEquals("备注", text(more, R.id.tv_cat_title));
        assertFalse(screenText(more).contains("表虚自汗"));
        login("13900000001");
        // Reopens the same herb list with the same intent extras under a second account.
        Activity p = open(ZylbActivity.class, z.getIntent());
        waitUntil(() -> rows(list(p)) == 2);
        pull(p, R.id.doctor_pull_listview, -1);
    }

    @Test
    public void literatureSearchDetailAndAskLibrarian() {
        VisitMainActivity m = tab(login(), R.id.radio_me);
        click(m, R.id.layout_kjwx);
        Activity s = next(m);
        ListView hits = (ListView) s.findViewById(R.id.wenxian_listview);
        type(s, R.id.et_search, "胃");
        click(s, R.id.btn_search);
        // This result list is a plain ListView, so getCount needs no header or footer adjustment.
        waitUntil(() -> hits.getCount() == 2);
        type(s, R.id.et_search, "孙立");
        click(s, R.id.btn_search);
        // A search by author narrows the two hits to one and shows that article's title.
        waitUntil(() -> hits.getCount() == 1 && screenText(s).contains("针刺治疗失眠的临床观察"));
        hits.performItemClick(null, 0, 0);
        Activity w = next(s);
        waitUntil(() -> text(w, R.id.tv_4).equals("中国针灸"));
        click(w, R.id.btn_wenxian);
        Activity chat = next(w);
        // The chat screen gets its conversation as a serializable extra: the librarian's uid and a
        // non-empty session id.
        ConversationBean c = (ConversationBean) chat.getIntent().getSerializableExtra("conversation");
        assertEquals("13800000005", c.uid);
        assertFalse(c.sid.isEmpty());
        // The message box is pre-filled with a request that names the librarian, the logged-in
        // doctor and the article title in brackets.
        assertEquals("尊敬的管理员陈文，您好！我是张明，现在我需要文献【针刺治疗失眠的临床观察】的详细内容，请您将文献地址发我即可。非常感谢！",
                text(chat, R.id.chat_input_et));
    }
}
