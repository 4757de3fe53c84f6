/*
 * Feeds broadcasts into the push receiver and checks the notifications, client-id uploads and
 * dialogs that result. push() delivers each message to the receiver explicitly, and the
 * notification manager's shadow exposes what was posted. The client-id test reads request events
 * to count uploads and then asks the server for the stored id. The last two tests cover list
 * dialog heights and the two buttons of the update dialog.
 */
package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.http.requestBean.CIDUpdateRequestBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.receivers.GE_PushReceiver;
import com.rennevan.visit.ui.AboutUsActivity;
import com.rennevan.visit.ui.NotificationActivity;
import com.rennevan.visit.ui.PatientAddActivity;
import com.rennevan.visit.widget.CustomDialog1;
import com.rennevan.visit.widget.CustomListAlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** Push notifications, the push client id, dialogs. */
public class PushTest extends AppTestCase {

    /**
     * `action` says what kind of push this is: 10001 carries a byte-array "payload" and 10002 a
     * string "clientid". A byte array goes in as a byte-array extra, any other non-null value is
     * cast to String, and null adds no extra.
     */
    private static void push(int action, String key, Object value) {
        Context c = RuntimeEnvironment.getApplication();
        // Naming the receiver's component makes the broadcast explicit, so it reaches the receiver
        // directly.
        Intent i = new Intent().setComponent(new ComponentName(c, GE_PushReceiver.class)).putExtra("action", action);
        if (value instanceof byte[]) i.putExtra(key, (byte[]) value);
        else if (value != null) i.putExtra(key, (String) value);
        c.sendBroadcast(i);
        // Runs the queued broadcast so the receiver has acted before the caller checks anything.
        idle();
    }

    private static NotificationManager nm() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationOpensNotificationScreen() throws Exception {
        push(10001, "payload", "{\"type\":\"notification\",\"data\":{\"title\":\"复诊提醒\",\"content\":\"明天复诊\"}}".getBytes());
        // The notification is looked up by id 1.
        Notification n = shadowOf(nm()).getNotification(1);
        assertEquals("复诊提醒", shadowOf(n).getContentTitle());
        assertEquals("明天复诊", shadowOf(n).getContentText());
        // Firing the content intent records the activity it starts, so the test can inspect that
        // intent rather than tap anything.
        n.contentIntent.send();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(i.getBooleanExtra("from_push", false));
        // The intent is resolved through the package manager to find the screen it opens, then
        // opened with that component set.
        ComponentName target = i.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        assertEquals(NotificationActivity.class.getName(), target.getClassName());
        assertTrue(screenText(open(NotificationActivity.class, i.setComponent(target))).contains("通知"));
    }

    @Test
    public void badPushesShowNothing() {
        // Covers text that is not JSON, an unknown type, a notification with no data, and no
        // payload at all; none may post anything.
        push(10001, "payload", "不是JSON".getBytes());
        push(10001, "payload", "{\"type\":\"other\",\"data\":{\"title\":\"t\"}}".getBytes());
        push(10001, "payload", "{\"type\":\"notification\"}".getBytes());
        push(10001, "payload", null);
        assertEquals(0, shadowOf(nm()).size());
    }

    /** The client ids the receiver sent to the server. */
    private static List<String> sent() {
        // Keeps only START events, so each upload counts once however many status events it
        // produces.
        return events(RequestStatusEvent.class).stream()
                .filter(e -> e.requestParams.posterClass == GE_PushReceiver.class && e.requestStatus == RequestStatusEvent.START)
                .map(e -> ((CIDUpdateRequestBean) e.requestParams.requestBean).cid).collect(Collectors.toList());
    }

    @Test
    public void newClientIdUploadedOnce() {
        // With no user signed in, the receiver stores the id but must not upload it.
        VisitApp.mUserInfo = null;
        push(10002, "clientid", "cid-a");
        assertEquals("cid-a", VisitApp.cid);
        assertEquals(0, sent().size());
        login();
        // The first id after login is uploaded even though it is unchanged. Repeats and an empty
        // id are not uploaded, so exactly one upload appears.
        push(10002, "clientid", "cid-a");
        push(10002, "clientid", "cid-a");
        push(10002, "clientid", "");
        assertEquals(List.of("cid-a"), sent());
        // The upload is confirmed on the server side too, by polling the user record until it
        // holds the id.
        waitUntil(() -> fetch(APIProtocol.USER_INFO + "?uid=13800000000").contains("\"cid\":\"cid-a\""));
    }

    @Test
    public void listsOfOverTenGetTwoThirdsHeight() {
        PatientAddActivity add = open(PatientAddActivity.class, new Intent(RuntimeEnvironment.getApplication(), PatientAddActivity.class));
        click(add, R.id.ll_career);
        Dialog career = dialog(CustomListAlertDialog.class, null);
        // The career list keeps its natural height, while the country list is set to two thirds of
        // the screen height.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, career.getWindow().getAttributes().height);
        career.dismiss();
        click(add, R.id.ll_country);
        Dialog country = dialog(CustomListAlertDialog.class, career);
        assertEquals("请选择所属国籍", text(country, R.id.title));
        assertEquals(VisitApp.mScreenHeight * 2 / 3, country.getWindow().getAttributes().height);
        // Picking closes the dialog and writes the choice into the add screen's field.
        pick(2);
        assertFalse(country.isShowing());
        assertEquals("英国", text(add, R.id.tv_country));
    }

    @Test
    public void confirmDialogButtons() {
        AboutUsActivity about = open(AboutUsActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        click(about, R.id.layout_check_update);
        Dialog d = dialog(CustomDialog1.class, null);
        assertEquals("发现新版本:1.1", text(d, R.id.tv_title));
        assertTrue(text(d, R.id.tv_msg).contains("病例共享更方便"));
        assertEquals("取消", text(d, R.id.tv_cancel));
        d.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
        // Cancel only closes the dialog and starts nothing.
        assertNull(shadowOf(about).getNextStartedActivity());
        click(about, R.id.layout_check_update);
        Dialog d2 = dialog(CustomDialog1.class, d);
        assertEquals("升级", text(d2, R.id.tv_ok));
        d2.findViewById(R.id.tv_ok).performClick();
        assertFalse(d2.isShowing());
        // Upgrade closes the dialog and starts a view intent for the download address.
        assertEquals(Uri.parse("http://app.visit-server.example/pub/sylla/mapi/file/android"), shadowOf(about).getNextStartedActivity().getData());
    }
}
