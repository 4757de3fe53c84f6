/*
 * Covers login input checks, the main screen after a successful login, and the shared request
 * feedback: a progress dialog while a request runs and an error toast afterwards. The last test
 * turns the toast off through ConfigOption on a direct request.
 */
package com.rennevan.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.ui.LoginActivity;
import com.rennevan.visit.ui.VisitMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, the main screen's tabs, loading and error feedback. */
public class StartTest extends AppTestCase {

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        // An empty phone is refused locally with a toast before any request is sent; the next call
        // checks an empty password the same way.
        LoginActivity login = typeLogin("", PASSWORD);
        assertEquals("请输入手机号", toast());
        typeLogin(PHONE, "");
        assertEquals("请输入密码", toast());
        login = typeLogin(PHONE, "000000");
        waitToast("用户名或密码错误");
        // A rejected login must not start any screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void mainScreenShowsFourTabs() {
        VisitMainActivity main = next(typeLogin(PHONE, PASSWORD));
        assertEquals("张明", VisitApp.getUserInfo().getName());
        // A successful login opens the announcement screen on top of the main screen.
        assertTrue(screenText(next(main)).contains("公告\n系统将于本周六凌晨2点至4点维护升级，届时暂停服务。\n"));
        waitUntil(() -> screenText(main).contains("陈晨"));
        // Prints the main screen's text to the test output to help when an assertion fails.
        System.out.println("Main screen:\n" + screenText(main));
        String[] titles = {"患者", "随访", "找名医", "我"};
        int[] radios = {R.id.radio_patient, R.id.radio_visit, R.id.radio_famous, R.id.radio_me};
        for (int i = 0; i < radios.length; i++) {
            // Each tab button switches the shared title to that tab's name.
            assertEquals(titles[i], text(tab(main, radios[i]), R.id.title_name));
        }
    }

    @Test
    public void loadingDialogAndErrorTip() {
        LoginActivity login = typeLogin(PHONE, "000000");
        // The request shows a ProgressDialog at once; waiting for it to close marks the end of the
        // request.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitUntil(() -> !dialog.isShowing());
        assertEquals("用户名或密码错误", toast());

        // Clears the toast record, so toast() returning null later means the second request showed
        // no toast.
        ShadowToast.reset();
        ConfigOption silent = new ConfigOption();
        // With showErrorTip off, a failing request must close its progress dialog without a toast.
        silent.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest("http://app.visit-server.example/pub/sylla/none",
                NewBaseResponseBean.class, login, silent);
        waitUntil(() -> !dialog.isShowing());
        // Runs any work still queued after the dialog closes, so a late toast would be caught.
        idle();
        assertNull(toast());
    }
}
