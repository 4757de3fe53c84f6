package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.Gson;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.eventbus.TeamMemberSelectEvent;
import com.rennevan.visit.eventbus.TeamMemberSingleSelectEvent;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean.TeamMemberListInternalResponseBean;
import com.rennevan.visit.im.ChatManager;
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.im.IMService2;
import com.rennevan.visit.ui.*;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/** T1–T14: teams, pickers, group chat over the MQTT broker, rating. */
public class TeamTest extends AppTestCase {

    private ServiceController<IMService2> im;
    private MqttClient mqtt;
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        if (mqtt != null) { mqtt.disconnect(0); mqtt.close(); }
        if (im != null) im.destroy();
    }

    private IMService2 im() throws Exception {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IMService2.class.getName(), start.getComponent().getClassName());
        im = Robolectric.buildService(IMService2.class, start).create().startCommand(0, 0);
        waitUntil(() -> connected(im.get()));
        mqtt = new MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), new MemoryPersistence());
        mqtt.connect();
        mqtt.subscribe(im.get().mMqttConfigBean.roottopic + "/#", (t, m) -> heard.add(new Gson().fromJson(new String(m.getPayload(), "UTF-8"), IMService2.ChatMessage.class).content));
        return im.get();
    }

    private static boolean connected(IMService2 s) {
        try {
            Field f = IMService2.class.getDeclaredField("mClient");
            f.setAccessible(true);
            Object c = f.get(s);
            return c != null && ((org.eclipse.paho.client.mqttv3.MqttAsyncClient) c).isConnected();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void hear(String text) {
        waitUntil(() -> heard.stream().anyMatch(m -> m.contains(text)));
    }

    private static ExpandableListView members(Activity a) {
        return (ExpandableListView) ((PullToRefreshBase<?>) a.findViewById(R.id.cardholder_listview)).getRefreshableView();
    }

    private static void tapMember(Activity a, String name) {
        ExpandableListView lv = members(a);
        for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < lv.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (name.equals(((TeamMemberListInternalResponseBean) lv.getExpandableListAdapter().getChild(g, c)).docname)) {
                    lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return;
                }
            }
        }
        throw new AssertionError(name);
    }

    private static void touchLetter(Activity a, char letter) {
        View bar = a.findViewById(R.id.pop_list);
        float y = ((letter - 'A') + 0.5f) * bar.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    private static void pull(Activity a, int id) {
        PullToRefreshBase<?> p = a.findViewById(id);
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 600; y += 20) {
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 10 + y, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 610, 0));
        assertTrue(p.isRefreshing());
        waitUntil(() -> !p.isRefreshing());
    }

    public static class Catcher {
        public final List<Object> got = new ArrayList<>();
        public void onEvent(TeamMemberSelectEvent e) { got.add(e); }
        public void onEvent(TeamMemberSingleSelectEvent e) { got.add(e); }
    }

    private static Intent team() {
        return new Intent().putExtra("teamname", "张明中医团队").putExtra("tkey", "T001");
    }

    @Test
    public void t1TeamsIManage() {
        VisitMainActivity main = login();
        click(main, R.id.radio_me);
        waitUntil(() -> main.findViewById(R.id.layout_my_item1) != null);
        click(main, R.id.layout_my_item1);
        TeamManageActivity manage = next(main);
        waitUntil(() -> screenText(manage).contains("张明中医团队"));
        pull(manage, R.id.doctor_pull_listview);
        ListView list = ((PullToRefreshBase<ListView>) manage.findViewById(R.id.doctor_pull_listview)).getRefreshableView();
        list.performItemClick(null, 1, 0);
        TeamMemberActivity members = next(manage);
        assertEquals("T001", members.getIntent().getStringExtra("tkey"));
        assertTrue(screenText(members).contains("张明中医团队"));
    }

    @Test
    public void t2MembersByInitial() {
        login();
        TeamMemberActivity a = open(TeamMemberActivity.class, team());
        waitUntil(() -> screenText(a).contains("欧阳丽"));
        String s = screenText(a);
        assertTrue(s, s.contains("L\n李静\n副主任医师\nO\n欧阳丽\n住院医师\nW\n王强"));
        pull(a, R.id.cardholder_listview);
        touchLetter(a, 'Z');
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(members(a).getFirstVisiblePosition() > 0);
        assertTrue(screenText(a).contains("Z\n张明"));
        tapMember(a, "王强");
        Activity doc = next(a);
        assertEquals("doc003", doc.getIntent().getStringExtra("uid"));
        assertTrue(screenText(doc).contains("王强"));
    }

    private static String qr(Activity a) throws Exception {
        ImageView iv = a.findViewById(R.id.qrcode_iv);
        waitUntil(() -> iv.getDrawable() != null);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        click(a, R.id.title_right_tv);
        assertTrue(toast(), toast().startsWith("已保存到") && new File(toast().substring(4)).length() > 0);
        return text;
    }

    @Test
    public void t3TeamQrCode() throws Exception {
        login();
        TeamMemberActivity a = open(TeamMemberActivity.class, team());
        click(a, R.id.searchBt);
        TeamInfoDetailActivity info = next(a);
        assertTrue(screenText(info).contains("团队号：T001"));
        click(info, R.id.team_info_qrcode_tv);
        assertEquals("T001-doc001", qr(next(info)));
    }

    @Test
    public void t4JoinRequests() {
        login();
        TeamMemberActivity a = open(TeamMemberActivity.class, team());
        View banner = a.findViewById(R.id.layout_zoumadeng);
        waitUntil(() -> screenText(a).contains("有1位新成员申请加入团队，点击查看详细"));
        click(a, R.id.iv_close);
        assertEquals(View.GONE, banner.getVisibility());
        TeamMemberActivity b = open(TeamMemberActivity.class, team());
        waitUntil(() -> b.findViewById(R.id.layout_zoumadeng).getVisibility() == View.VISIBLE);
        click(b, R.id.tv_zoumadeng);
        TeamInviteListActivity list = next(b);
        waitUntil(() -> screenText(list).contains("孙立 申请加入团队"));
        assertEquals(View.GONE, b.findViewById(R.id.layout_zoumadeng).getVisibility());
    }

    @Test
    public void t5TeamChat() throws Exception {
        login();
        TeamMemberActivity before = open(TeamMemberActivity.class, team());
        waitUntil(() -> screenText(before).contains("李静"));
        assertEquals(View.GONE, before.findViewById(R.id.team_chat_tv).getVisibility());
        IMService2 s = im();
        TeamMemberActivity a = open(TeamMemberActivity.class, team());
        waitUntil(() -> a.findViewById(R.id.team_chat_tv).getVisibility() == View.VISIBLE);
        assertEquals("visit/team_T001", s.mMqttConfigBean.teamtopic);
        click(a, R.id.team_chat_tv);
        TeamMemberMultiSelectActivity pick = next(a);
        waitUntil(() -> screenText(pick).contains("王强"));
        click(pick, R.id.title_right_tv);
        assertEquals("请选择病人", toast());
        tapMember(pick, "李静");
        tapMember(pick, "王强");
        click(pick, R.id.title_right_tv);
        assertTrue(pick.isFinishing());
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent sub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("COM.PHOTO_ME.MOBILE.ANDROID.IM.SUBSCRIBE", sub.getAction());
        im.withIntent(sub).startCommand(0, 0);
        hear("张明邀请李静、王强加入了群聊");
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PrivateMessageChatUI.class.getName(), chat.getComponent().getClassName());
        PrivateMessageChatUI ui = open(PrivateMessageChatUI.class, chat);
        assertTrue(screenText(ui).contains("李静、王强"));
        String sid = sub.getStringExtra("INTENT_DATA_KEY_MQTT_SID");
        GroupChatInfoDetailActivity d = open(GroupChatInfoDetailActivity.class, new Intent().putExtra("sid", sid));
        waitUntil(() -> screenText(d).contains("王强"));
    }

    @Test
    public void t6CasePickers() {
        login();
        Catcher c = new Catcher();
        EventBus.getDefault().register(c);
        TeamMemberSelectActivity multi = open(TeamMemberSelectActivity.class, new Intent());
        waitUntil(() -> screenText(multi).contains("王强"));
        assertFalse(screenText(multi).contains("张明"));
        click(multi, R.id.title_right_tv);
        assertEquals("请选择病人", toast());
        touchLetter(multi, 'W');
        assertEquals("W", ((TextView) multi.findViewById(R.id.character_index)).getText().toString());
        tapMember(multi, "王强");
        click(multi, R.id.title_right_tv);
        assertEquals("doc003", ((TeamMemberSelectEvent) c.got.get(0)).selectList.get(0).docuid);
        TeamMemberSingleSelectActivity one = open(TeamMemberSingleSelectActivity.class, new Intent());
        waitUntil(() -> screenText(one).contains("李静"));
        ShadowToast.reset();
        click(one, R.id.title_right_tv);
        assertEquals("请选择病人", toast());
        tapMember(one, "王强");
        tapMember(one, "李静");
        click(one, R.id.title_right_tv);
        assertEquals("doc002", ((TeamMemberSingleSelectEvent) c.got.get(1)).uid);
        assertTrue(one.isFinishing());
    }

    private static Intent group() {
        ConversationBean c = new ConversationBean();
        c.sid = "g1";
        c.name = "脾胃病讨论组";
        c.uid = "";
        c.uuid = "";
        return new Intent().putExtra("conversation", c);
    }

    private static GroupChatInfoDetailActivity detail() {
        PrivateMessageChatUI chat = open(PrivateMessageChatUI.class, group());
        assertTrue(screenText(chat).contains("脾胃病讨论组\n群聊明细"));
        click(chat, R.id.title_right_tv);
        GroupChatInfoDetailActivity d = next(chat);
        waitUntil(() -> ((ViewGroup) d.findViewById(R.id.grid_layout1)).getChildCount() > 2);
        return d;
    }

    @Test
    public void t7GroupDetails() {
        login();
        GroupChatInfoDetailActivity d = detail();
        assertTrue(screenText(d).contains("脾胃病讨论组\n"));
        assertTrue(screenText(d).contains("张明\n李静\n刘洋"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.id_groupchat_setting_layout).getVisibility());
        typeLogin("13800000002", PASSWORD);
        waitUntil(() -> "doc002".equals(com.rennevan.visit.app.VisitApp.getUserInfo().getUid()));
        GroupChatInfoDetailActivity other = detail();
        assertEquals(View.GONE, other.findViewById(R.id.id_groupchat_setting_layout).getVisibility());
    }

    @Test
    public void t8GroupQrCode() throws Exception {
        login();
        GroupChatInfoDetailActivity d = detail();
        click(d, R.id.id_qrcode_layout);
        QRCodeShowGroupChatActivity q = next(d);
        assertTrue(screenText(q).contains("群主：张明"));
        assertEquals("g1", qr(q));
    }

    @Test
    public void t9Rename() throws Exception {
        login();
        im();
        GroupChatInfoDetailActivity d = detail();
        click(d, R.id.id_groupchat_name_layout);
        ChangeContentActivity edit = next(d);
        EditText et = edit.findViewById(R.id.change_content_et);
        assertEquals("脾胃病讨论组", et.getText().toString());
        et.setText("脾胃病病例讨论");
        click(edit, R.id.title_right_tv);
        hear("群主将群聊名称修改为了脾胃病病例讨论");
        assertTrue(screenText(d).contains("脾胃病病例讨论"));
        assertTrue(screenText(detail()).contains("脾胃病病例讨论"));
    }

    @Test
    public void t10InviteConfirmation() throws Exception {
        login();
        im();
        GroupChatInfoDetailActivity d = detail();
        click(d, R.id.id_groupchat_setting_layout);
        GroupChatInviteSetActivity set = next(d);
        click(set, R.id.invite_confirm_cb);
        hear("群主已启用\"群聊邀请确认\"，群成员需群主确认才能邀请朋友进群");
        GroupChatInfoDetailActivity again = detail();
        click(again, R.id.id_groupchat_setting_layout);
        assertTrue(((CheckBox) ((Activity) next(again)).findViewById(R.id.invite_confirm_cb)).isChecked());
    }

    private static String members(GroupChatInfoDetailActivity d, int tile, String... names) {
        ViewGroup grid = d.findViewById(R.id.grid_layout1);
        grid.getChildAt(grid.getChildCount() - 2 + tile).performClick();
        PatientSelectActivity p = next(d);
        ListView lv = p.findViewById(R.id.patient_select_listview);
        waitUntil(() -> lv.getCount() > 0);
        for (String n : names) {
            for (int i = 0; i < lv.getCount(); i++) if (n.equals(lv.getItemAtPosition(i))) lv.performItemClick(null, i, 0);
        }
        String before = screenText(d);
        click(p, R.id.title_right_tv);
        waitUntil(() -> !screenText(d).equals(before));
        return screenText(d);
    }

    private void edit(GroupChatInfoDetailActivity d, String text) {
        Intent i = shadowOf(d).getNextStartedService();
        assertEquals("COM.PHOTO_ME.MOBILE.ANDROID.IM.EDITMEMBER", i.getAction());
        im.withIntent(i).startCommand(0, 0);
        hear(text);
    }

    @Test
    public void t11AddMembers() throws Exception {
        login();
        im();
        GroupChatInfoDetailActivity d = detail();
        assertTrue(members(d, 0, "刘洋", "王芳", "陈晨").contains("张明\n李静\n刘洋\n王芳\n陈晨"));
        edit(d, "王芳、陈晨加入了群聊");
        assertTrue(screenText(detail()).contains("刘洋\n王芳\n陈晨"));
    }

    @Test
    public void t12RemoveMembers() throws Exception {
        login();
        im();
        GroupChatInfoDetailActivity d = detail();
        assertFalse(members(d, 1, "刘洋").contains("刘洋"));
        edit(d, "刘洋被移出了群聊");
        assertFalse(screenText(detail()).contains("刘洋"));
    }

    private static Intent p2p(String sid) {
        ConversationBean c = new ConversationBean();
        c.sid = sid;
        c.name = "王芳";
        c.uid = "13900000002";
        c.uuid = "";
        return new Intent().putExtra("conversation", c).putExtra("sendmsg", "请问复诊时间？");
    }

    @Test
    public void t13ChatScreen() throws Exception {
        login();
        im();
        ActivityController<PrivateMessageChatUI> ui = Robolectric.buildActivity(PrivateMessageChatUI.class, p2p("p13")).setup();
        PrivateMessageChatUI chat = ui.get();
        assertTrue(ChatManager.getChatManager().isChating("p13"));
        assertEquals("王芳", ((TextView) chat.findViewById(R.id.title_name)).getText().toString());
        EditText et = chat.findViewById(R.id.chat_input_et);
        assertEquals("请问复诊时间？", et.getText().toString());
        click(chat, R.id.chat_send_bt);
        hear("请问复诊时间？");
        waitUntil(() -> screenText(chat).contains("张明：请问复诊时间？"));
        assertEquals("", et.getText().toString());
        ui.destroy();
        assertFalse(ChatManager.getChatManager().isChating("p13"));
    }

    @Test
    public void t14Rating() {
        login();
        PrivateMessageChatUI chat = open(PrivateMessageChatUI.class, p2p("p14"));
        click(chat, R.id.chat_rating_bt);
        ChatRatingActivity r = next(chat);
        click(r, R.id.star_4);
        assertEquals(R.drawable.star_selected, shadowOf(((ImageView) r.findViewById(R.id.star_4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_normal, shadowOf(((ImageView) r.findViewById(R.id.star_5)).getDrawable()).getCreatedFromResId());
        ((EditText) r.findViewById(R.id.comment_et)).setText("很耐心");
        click(r, R.id.title_right_tv);
        waitUntil(() -> "评价成功".equals(toast()));
        assertTrue(chat.isFinishing());
    }
}
