package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.im.IMService2;
import com.rennevan.visit.ui.AnnouncementDetailActivity;
import com.rennevan.visit.ui.LoginActivity;
import com.rennevan.visit.ui.VisitMainActivity;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;
import visitserver.VisitServer;

/** Shared test helper: the replacement server in-process, log in, open screens, wait for replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    protected VisitServer server;
    private static final List<Object> EVENTS = new CopyOnWriteArrayList<>();
    private static ActivityController<LoginActivity> loginScreen;
    private static ActivityController<VisitMainActivity> mainScreen;

    /** Records every event posted on the bus. */
    public static class Recorder {
        public void onEvent(Object e) {
            EVENTS.add(e);
        }
    }

    @Before
    public void startServer() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EVENTS.clear();
        EventBus.getDefault().register(new Recorder());
        mainScreen = null;
        server = VisitServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as replies arrive from other threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events of a type posted on the bus since the test began, oldest first. */
    public static <T> List<T> events(Class<T> type) {
        return EVENTS.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    public static LoginActivity typeLogin(String phone, String password) {
        loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = loginScreen.get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in as the seeded doctor: the main screen, its announcement taken off the started screens. */
    public static VisitMainActivity login() {
        return login(PHONE);
    }

    /** Logs in (the previous user's main screen closed first) and returns the main screen, its announcement taken. */
    public static VisitMainActivity login(String phone) {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        LoginActivity login = typeLogin(phone, PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        mainScreen = Robolectric.buildActivity(VisitMainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        loginScreen.pause().stop().destroy();
        VisitMainActivity main = mainScreen.get();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        started(AnnouncementDetailActivity.class);
        return main;
    }

    /** Picks a tab of the main screen. */
    public static VisitMainActivity tab(VisitMainActivity main, int radio) {
        click(main, radio);
        idle();
        return main;
    }

    /** Opens the screen that the activity started last, waiting for it to be started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Takes the intent of the screen started last, which must be of that class. */
    public static Intent started(Class<? extends Activity> cls) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps a view; toast() then tells only of what came after the tap. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        ShadowToast.reset();
        view.performClick();
    }

    /** Taps the title bar's right button (save, done, send). */
    public static void ok(Activity a) {
        click(a, R.id.title_right_tv);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** The texts of the visible views, one a line, as the screen shows them. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** The dialog on top, of that class and not a loading one, waiting for one other than {@code old} to show. */
    public static <T extends Dialog> T dialog(Class<T> cls, Dialog old) {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return cls.isInstance(d) && d != old && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    public static Dialog dialog() {
        return dialog(Dialog.class, null);
    }

    /** The list of the list dialog on top. */
    public static ListView menu() {
        return dialog().findViewById(R.id.list);
    }

    /** Taps an item of the list dialog on top. */
    public static void pick(int item) {
        menu().performItemClick(null, item, item);
    }

    /** Sets the date dialog on top to a date (month from 0) and confirms it. */
    public static void date(int year, int month, int day) {
        AlertDialog d = dialog(AlertDialog.class, null);
        ((DatePicker) shadowOf(d).getView()).updateDate(year, month, day);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Pulls a pull-to-refresh view down and waits for the refresh to end. */
    public static void pull(Activity a, int id) {
        pull(a, id, 1);
    }

    /** Pulls a pull-to-refresh view down (1) or up at its end (-1) and waits for the refresh to end. */
    public static void pull(Activity a, int id, int way) {
        PullToRefreshBase<?> p = a.findViewById(id);
        int from = way > 0 ? 10 : 410, to = way > 0 ? 610 : 10;
        for (int y = from; y != to; y += way * 20) {
            p.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == from ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        p.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, to, 0));
        assertTrue(p.isRefreshing());
        waitUntil(() -> !p.isRefreshing());
    }

    /** Touches the letter bar (R.id.pop_list) at a letter. */
    public static void letter(Activity a, int action, char letter) {
        View bar = a.findViewById(R.id.pop_list);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, bar.getHeight() * (letter - 'A' + 0.5f) / 27, 0));
        idle();
    }

    /** The expandable list inside a screen's R.id.cardholder_listview. */
    public static ExpandableListView expandable(Activity a) {
        return (ExpandableListView) ((PullToRefreshBase<?>) a.findViewById(R.id.cardholder_listview)).getRefreshableView();
    }

    /** The first child row of an expandable list that matches, or null. */
    public static Object child(ExpandableListView lv, Predicate<Object> match) {
        Long at = position(lv, match);
        return at == null ? null : lv.getExpandableListAdapter().getChild(
                ExpandableListView.getPackedPositionGroup(at), ExpandableListView.getPackedPositionChild(at));
    }

    /** Taps the first child row of an expandable list that matches. */
    public static void tapChild(ExpandableListView lv, Predicate<Object> match) {
        Long at = position(lv, match);
        assertNotNull(at);
        lv.performItemClick(null, lv.getFlatListPosition(at), 0);
    }

    private static Long position(ExpandableListView lv, Predicate<Object> match) {
        ExpandableListAdapter a = lv.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                if (match.test(a.getChild(g, c))) {
                    return ExpandableListView.getPackedPositionForChild(g, c);
                }
            }
        }
        return null;
    }

    /** Decodes the screen's QR code (R.id.qrcode_iv), then saves it: the saved file holds an image. */
    public static String qr(Activity a) throws Exception {
        ImageView iv = a.findViewById(R.id.qrcode_iv);
        waitUntil(() -> iv.getDrawable() != null);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        ok(a);
        assertTrue(toast(), toast().startsWith("已保存到") && new File(toast().substring(4)).length() > 0);
        return text;
    }

    /**
     * Taps the CameraDialog's gallery or camera button and hands back a new image as that app
     * would: the gallery's file, or the one the camera wrote. Returns the image.
     */
    public static File photo(Activity a, boolean camera) throws Exception {
        return photo(a, camera, null);
    }

    /** As photo(a, camera), the system first recreating the screen of that controller, as it may while the other app is in front. */
    public static File photo(Activity a, boolean camera, ActivityController<?> recreate) throws Exception {
        if (camera) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        }
        Dialog d = dialog();
        d.findViewById(camera ? R.id.tv_camera : R.id.tv_ablum).performClick();
        assertFalse(d.isShowing());
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, req.getAction());
        File f = camera ? new File(((Uri) req.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + ".png");
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        if (recreate != null) {
            a = recreate.recreate().get();
        }
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, camera ? new Intent() : new Intent().setData(Uri.fromFile(f)));
        return f;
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

    /** Whether the chat service's MQTT client is connected. */
    public static boolean connected(IMService2 s) {
        MqttAsyncClient c = ReflectionHelpers.getField(s, "mClient");
        return c != null && c.isConnected();
    }

    /** What the server answers to a GET, as the app would see it. */
    public static String fetch(String url) {
        try {
            return new String(new URL(url).openStream().readAllBytes(), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
