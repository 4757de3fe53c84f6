/*
 * Covers team screens, member pickers, group chat over a local MQTT broker, and chat rating. im()
 * starts the chat service from the intent login queued and connects a second MQTT client that
 * records every message under the service's root topic in `heard`. hear() waits on that record, so
 * tests can confirm what the app published. Service intents the app starts are only recorded under
 * Robolectric, so the tests hand them to the service themselves. close() tears down the client and
 * the service after each test.
 */
package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Teams, pickers, group chat over the MQTT broker, rating. */
public class TeamTest extends AppTestCase {

    /**
     * Null unless a test called im(); close() checks before destroying it.
     */
    private ServiceController<IMService2> im;
    private MqttClient mqtt;
    /**
     * The MQTT callback thread appends while the test thread reads, so a copy-on-write list is
     * used.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void close() throws Exception {
        // A zero quiesce timeout disconnects at once, and close() releases the client so the next
        // test starts fresh.
        if (mqtt != null) { mqtt.disconnect(0); mqtt.close(); }
        if (im != null) im.destroy();
    }

    private IMService2 im() throws Exception {
        // Takes the service intent queued at login, so login() must run first and nothing else may
        // take that intent.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IMService2.class.getName(), start.getComponent().getClassName());
        im = Robolectric.buildService(IMService2.class, start).create().startCommand(0, 0);
        waitUntil(() -> connected(im.get()));
        // Uses a fresh random client id, so it never collides with the app's own connection.
        mqtt = new MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), new MemoryPersistence());
        mqtt.connect();
        // Subscribes to everything under the root topic and keeps only each message's content
        // text.
        mqtt.subscribe(im.get().mMqttConfigBean.roottopic + "/#", (t, m) -> heard.add(new Gson().fromJson(new String(m.getPayload(), "UTF-8"), IMService2.ChatMessage.class).content));
        return im.get();
    }

    private void hear(String text) {
        // Matches by substring, so text can be part of a longer message.
        waitUntil(() -> heard.stream().anyMatch(m -> m.contains(text)));
    }

    private static void tapMember(Activity a, String name) {
        // Finds the row by the member's docname, not by position.
        tapChild(expandable(a), o -> name.equals(((TeamMemberListInternalResponseBean) o).docname));
    }

    private static Intent team() {
        // The team every test opens: its display name and key "T001".
        return new Intent().putExtra("teamname", "张明中医团队").putExtra("tkey", "T001");
    }

    @Test
    public void teamsIManage() {
        VisitMainActivity main = tab(login(), R.id.radio_me);
        click(main, R.id.layout_my_item1);
        TeamManageActivity manage = next(main);
        waitUntil(() -> screenText(manage).contains("张明中医团队"));
        pull(manage, R.id.doctor_pull_listview);
        // The pull-to-refresh wrapper holds the real ListView, where item clicks are performed.
        ListView list = ((PullToRefreshBase<ListView>) manage.findViewById(R.id.doctor_pull_listview)).getRefreshableView();
        // Position 1 is the managed team, whose key must reach the member screen.
        list.performItemClick(null, 1, 0);
        TeamMemberActivity members = next(manage);
        assertEquals("T001", members.getIntent().getStringExtra("tkey"));
        assertTrue(screenText(members).contains("张明中医团队"));
    }

    @Test
    public void membersByInitial() {
        login();
        TeamMemberActivity a = open(TeamMemberActivity.class, team());
        waitUntil(() -> screenText(a).contains("欧阳丽"));
        String s = screenText(a);
        // Members are grouped by the initial of their name, each name followed by its title.
        assertTrue(s, s.contains("L\n李静\n副主任医师\nO\n欧阳丽\n住院医师\nW\n王强"));
        pull(a, R.id.cardholder_listview);
        letter(a, MotionEvent.ACTION_DOWN, 'Z');
        // Any position past 0 shows the side bar scrolled the list toward the Z group.
        assertTrue(expandable(a).getFirstVisiblePosition() > 0);
        assertTrue(screenText(a).contains("Z\n张明"));
        tapMember(a, "王强");
        Activity doc = next(a);
        assertEquals("13800000003", doc.getIntent().getStringExtra("uid"));
        assertTrue(screenText(doc).contains("王强"));
    }

    @Test
    public void memberWithoutNameLeftOut() {
        login();
        // Reaches the test server's private data store by reflection and blanks one member's name
        // before any list screen opens.
        JsonObject u = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(server, "store"), "user", ClassParameter.from(String.class, "13800000004"));
        u.addProperty("name", "");
        Activity[] lists = {open(TeamMemberActivity.class, team()), open(TeamMemberSelectActivity.class, new Intent()),
                open(TeamMemberSingleSelectActivity.class, new Intent())};
        // All three member lists must still load and show the other members.
        for (Activity a : lists) waitUntil(() -> screenText(a).contains("王强"));
    }

    @Test
    public void teamQrCode() throws Exception {
        login();
        TeamMemberActivity a = open(TeamMemberActivity.class, team());
        click(a, R.id.searchBt);
        TeamInfoDetailActivity info = next(a);
        assertTrue(screenText(info).contains("团队号：T001"));
        click(info, R.id.team_info_qrcode_tv);
        // The team QR code holds the team key and the logged-in doctor's uid joined by a hyphen.
        assertEquals("T001-13800000000", qr(next(info)));
    }

    @Test
    public void joinRequests() {
        login();
        TeamMemberActivity a = open(TeamMemberActivity.class, team());
        View banner = a.findViewById(R.id.layout_zoumadeng);
        waitUntil(() -> screenText(a).contains("有1位新成员申请加入团队，点击查看详细"));
        click(a, R.id.iv_close);
        // Closing the banner hides it only on this screen; a newly opened member screen shows it
        // again.
        assertEquals(View.GONE, banner.getVisibility());
        TeamMemberActivity b = open(TeamMemberActivity.class, team());
        waitUntil(() -> b.findViewById(R.id.layout_zoumadeng).getVisibility() == View.VISIBLE);
        click(b, R.id.tv_zoumadeng);
        TeamInviteListActivity list = next(b);
        waitUntil(() -> screenText(list).contains("孙立 申请加入团队"));
        // Opening the invite list hides the banner on the screen it came from.
        assertEquals(View.GONE, b.findViewById(R.id.layout_zoumadeng).getVisibility());
    }

    @Test
    public void teamChat() throws Exception {
        login();
        TeamMemberActivity before = open(TeamMemberActivity.class, team());
        waitUntil(() -> screenText(before).contains("李静"));
        // Before the chat service connects, the team chat entry stays hidden.
        assertEquals(View.GONE, before.findViewById(R.id.team_chat_tv).getVisibility());
        IMService2 s = im();
        TeamMemberActivity a = open(TeamMemberActivity.class, team());
        waitUntil(() -> a.findViewById(R.id.team_chat_tv).getVisibility() == View.VISIBLE);
        assertEquals("visit/team_T001", s.mMqttConfigBean.teamtopic);
        click(a, R.id.team_chat_tv);
        TeamMemberMultiSelectActivity pick = next(a);
        waitUntil(() -> screenText(pick).contains("王强"));
        ok(pick);
        // Confirming with nobody picked is refused with a toast.
        assertEquals("请选择病人", toast());
        tapMember(pick, "李静");
        tapMember(pick, "王强");
        ok(pick);
        assertTrue(pick.isFinishing());
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent sub = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("COM.PHOTO_ME.MOBILE.ANDROID.IM.SUBSCRIBE", sub.getAction());
        // The subscribe intent is only recorded, so it is fed to the service by hand before the
        // invite is published.
        im.withIntent(sub).startCommand(0, 0);
        hear("张明邀请李静、王强加入了群聊");
        PrivateMessageChatUI ui = open(PrivateMessageChatUI.class, started(PrivateMessageChatUI.class));
        assertTrue(screenText(ui).contains("李静、王强"));
        // The group id travels in the subscribe intent and opens the group's detail screen.
        String sid = sub.getStringExtra("INTENT_DATA_KEY_MQTT_SID");
        GroupChatInfoDetailActivity d = open(GroupChatInfoDetailActivity.class, new Intent().putExtra("sid", sid));
        waitUntil(() -> screenText(d).contains("王强"));
    }

    @Test
    public void casePickers() {
        login();
        TeamMemberSelectActivity multi = open(TeamMemberSelectActivity.class, new Intent());
        waitUntil(() -> screenText(multi).contains("王强"));
        // The multi-picker leaves out the logged-in doctor.
        assertFalse(screenText(multi).contains("张明"));
        ok(multi);
        assertEquals("请选择病人", toast());
        letter(multi, MotionEvent.ACTION_DOWN, 'W');
        assertEquals("W", text(multi, R.id.character_index));
        tapMember(multi, "王强");
        ok(multi);
        // Confirming posts one event listing the picked members.
        assertEquals("13800000003", events(TeamMemberSelectEvent.class).get(0).selectList.get(0).docuid);
        TeamMemberSingleSelectActivity one = open(TeamMemberSingleSelectActivity.class, new Intent());
        waitUntil(() -> screenText(one).contains("李静"));
        ok(one);
        assertEquals("请选择病人", toast());
        tapMember(one, "王强");
        // The single picker keeps only the last tap, so the second member's uid is sent.
        tapMember(one, "李静");
        ok(one);
        assertEquals("13800000002", events(TeamMemberSingleSelectEvent.class).get(0).uid);
        assertTrue(one.isFinishing());
    }

    private static Intent chat(String sid, String name, String uid) {
        ConversationBean c = new ConversationBean();
        c.sid = sid;
        c.name = name;
        c.uid = uid;
        // An empty uuid; the group opened by detail() also has an empty uid.
        c.uuid = "";
        return new Intent().putExtra("conversation", c);
    }

    private static GroupChatInfoDetailActivity detail() {
        PrivateMessageChatUI chat = open(PrivateMessageChatUI.class, chat("g1", "脾胃病讨论组", ""));
        assertTrue(screenText(chat).contains("脾胃病讨论组\n群聊明细"));
        ok(chat);
        GroupChatInfoDetailActivity d = next(chat);
        // The grid holds the member tiles plus the add and remove tiles, so more than two children
        // means members have loaded.
        waitUntil(() -> ((ViewGroup) d.findViewById(R.id.grid_layout1)).getChildCount() > 2);
        return d;
    }

    /** Logs in, starts the chat service and opens the group's details. */
    private GroupChatInfoDetailActivity imDetail() throws Exception {
        login();
        im();
        return detail();
    }

    @Test
    public void groupDetails() {
        login();
        GroupChatInfoDetailActivity d = detail();
        assertTrue(screenText(d).contains("脾胃病讨论组\n"));
        // Members appear in this order on the details screen.
        assertTrue(screenText(d).contains("张明\n李静\n刘洋"));
        // The settings row shows for the group's owner; another account opening the same group
        // gets it hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.id_groupchat_setting_layout).getVisibility());
        login("13800000002");
        assertEquals("13800000002", VisitApp.getUserInfo().getUid());
        GroupChatInfoDetailActivity other = detail();
        assertEquals(View.GONE, other.findViewById(R.id.id_groupchat_setting_layout).getVisibility());
    }

    @Test
    public void groupQrCode() throws Exception {
        login();
        GroupChatInfoDetailActivity d = detail();
        click(d, R.id.id_qrcode_layout);
        QRCodeShowGroupChatActivity q = next(d);
        assertTrue(screenText(q).contains("群主：张明"));
        // The group QR code holds just the group id.
        assertEquals("g1", qr(q));
    }

    @Test
    public void rename() throws Exception {
        GroupChatInfoDetailActivity d = imDetail();
        click(d, R.id.id_groupchat_name_layout);
        ChangeContentActivity edit = next(d);
        assertEquals("脾胃病讨论组", text(edit, R.id.change_content_et));
        type(edit, R.id.change_content_et, "脾胃病病例讨论");
        ok(edit);
        // The rename is announced in the group and shown in the open details.
        hear("群主将群聊名称修改为了脾胃病病例讨论");
        waitUntil(() -> screenText(d).contains("脾胃病病例讨论"));
        GroupChatInfoDetailActivity again = detail();
        // A newly opened details screen shows the new name, so the change was saved, not only
        // drawn on screen.
        waitUntil(() -> screenText(again).contains("脾胃病病例讨论"));
    }

    @Test
    public void inviteConfirmation() throws Exception {
        GroupChatInfoDetailActivity d = imDetail();
        click(d, R.id.id_groupchat_setting_layout);
        GroupChatInviteSetActivity set = next(d);
        click(set, R.id.invite_confirm_cb);
        // Ticking the box announces the setting in the group, and reopening the settings shows it
        // kept.
        hear("群主已启用\"群聊邀请确认\"，群成员需群主确认才能邀请朋友进群");
        GroupChatInfoDetailActivity again = detail();
        click(again, R.id.id_groupchat_setting_layout);
        assertTrue(((CheckBox) ((Activity) next(again)).findViewById(R.id.invite_confirm_cb)).isChecked());
    }

    /** Taps the add (0) or remove (1) tile, picks the names and confirms: the details' new text. */
    private static String members(GroupChatInfoDetailActivity d, int tile, String... names) {
        ViewGroup grid = d.findViewById(R.id.grid_layout1);
        // Add and remove are the last two tiles, so `tile` 0 or 1 counts from the second-to-last;
        // with 5 children, add is index 3 and remove is 4.
        grid.getChildAt(grid.getChildCount() - 2 + tile).performClick();
        PatientSelectActivity p = next(d);
        ListView lv = p.findViewById(R.id.patient_select_listview);
        waitUntil(() -> lv.getCount() > 0);
        for (String n : names) {
            // Rows are matched by their item being equal to the name, and every match is tapped.
            for (int i = 0; i < lv.getCount(); i++) if (n.equals(lv.getItemAtPosition(i))) lv.performItemClick(null, i, 0);
        }
        String before = screenText(d);
        ok(p);
        // Returns only once the details text has changed after confirming.
        waitUntil(() -> !screenText(d).equals(before));
        return screenText(d);
    }

    private void edit(GroupChatInfoDetailActivity d, String text) {
        // The change leaves as a service intent, which must be the edit-member action before it is
        // handed to the service.
        Intent i = shadowOf(d).getNextStartedService();
        assertEquals("COM.PHOTO_ME.MOBILE.ANDROID.IM.EDITMEMBER", i.getAction());
        im.withIntent(i).startCommand(0, 0);
        hear(text);
    }

    @Test
    public void addMembers() throws Exception {
        GroupChatInfoDetailActivity d = imDetail();
        // One of the three picked members is already in the group, so the announcement names only
        // the two new ones.
        assertTrue(members(d, 0, "刘洋", "王芳", "陈晨").contains("张明\n李静\n刘洋\n王芳\n陈晨"));
        edit(d, "王芳、陈晨加入了群聊");
        assertTrue(screenText(detail()).contains("刘洋\n王芳\n陈晨"));
    }

    @Test
    public void removeMembers() throws Exception {
        GroupChatInfoDetailActivity d = imDetail();
        // The removed member vanishes from the details at once, before the service runs.
        assertFalse(members(d, 1, "刘洋").contains("刘洋"));
        edit(d, "刘洋被移出了群聊");
        assertFalse(screenText(detail()).contains("刘洋"));
    }

    private static Intent p2p(String sid) {
        return chat(sid, "王芳", "13900000002").putExtra("sendmsg", "请问复诊时间？");
    }

    @Test
    public void chatScreen() throws Exception {
        login();
        im();
        ActivityController<PrivateMessageChatUI> ui = Robolectric.buildActivity(PrivateMessageChatUI.class, p2p("p13")).setup();
        PrivateMessageChatUI chat = ui.get();
        // While the screen is open, the chat manager counts this conversation as active.
        assertTrue(ChatManager.getChatManager().isChating("p13"));
        assertEquals("王芳", text(chat, R.id.title_name));
        EditText et = chat.findViewById(R.id.chat_input_et);
        // The message passed in the intent fills the input box without being sent.
        assertEquals("请问复诊时间？", et.getText().toString());
        byte[] first = "{\"sid\":\"p13\",\"uname\":\"王芳\",\"content\":\"我想问下复查时间\"}".getBytes("UTF-8");
        // Publishes again up to 100 times, 50 ms apart (about 5 seconds), because QoS 0 messages
        // that arrive before the chat subscribes are lost.
        for (int i = 0; i < 100 && !screenText(chat).contains("王芳：我想问下复查时间"); i++) {
            mqtt.publish(im.get().mMqttConfigBean.roottopic + "/p13", first, 0, false); // until the chat's subscription is in place
            Thread.sleep(50);
            idle();
        }
        assertTrue(screenText(chat).contains("王芳：我想问下复查时间"));
        click(chat, R.id.chat_send_bt);
        hear("请问复诊时间？");
        waitUntil(() -> screenText(chat).contains("张明：请问复诊时间？"));
        // Sending clears the input box.
        assertEquals("", et.getText().toString());
        ui.destroy();
        // Destroying the screen ends the conversation's active state.
        assertFalse(ChatManager.getChatManager().isChating("p13"));
    }

    @Test
    public void chatRating() {
        login();
        PrivateMessageChatUI chat = open(PrivateMessageChatUI.class, p2p("p14"));
        click(chat, R.id.chat_rating_bt);
        ChatRatingActivity r = next(chat);
        click(r, R.id.star_4);
        // Tapping star 4 selects stars up to it and leaves star 5 unselected.
        assertEquals(R.drawable.star_selected, shadowOf(((ImageView) r.findViewById(R.id.star_4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_normal, shadowOf(((ImageView) r.findViewById(R.id.star_5)).getDrawable()).getCreatedFromResId());
        type(r, R.id.comment_et, "很耐心");
        ok(r);
        waitToast("评价成功");
        // A successful rating also closes the chat screen it came from.
        assertTrue(chat.isFinishing());
    }
}
