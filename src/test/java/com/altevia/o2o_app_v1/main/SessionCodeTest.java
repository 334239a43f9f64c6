/*
 * Tests how the app handles the test server's session codes. Each flow first changes the server
 * store: an API version, a shutdown message, or logoutAll for the customer. It then logs in or
 * restarts the main screen and waits for the alert dialog with the expected message. It clicks
 * that dialog's single OK button and checks which activity follows, which screens finish, and that
 * the login token is empty. loginInto builds a new login screen each time, so the first test can
 * log in twice.
 */
package com.altevia.o2o_app_v1.main;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.launch.LaunchActivity;
import com.altevia.o2o_app_v1.main.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The server's session codes (401/403 relogin, 886 exit, 888 restart). */
@RunWith(RobolectricTestRunner.class)
public class SessionCodeTest {

    @Before
    public void setUp() {
        startApp();
    }

    /** Logs in on a fresh login screen and waits for the dialog the reply brings. */
    private static LoginActivity loginInto(String expectedDialog) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_activity_phone_text, CUSTOMER);
        type(login, R.id.et_login_activity_password_text, CUSTOMER_PWD);
        click(login, R.id.btn_login_activity_login_button);
        // Waits for a dialog with exactly the expected message; a dialog showing another message
        // does not end the wait.
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && expectedDialog.equals(dialogMessage()));
        return login;
    }

    @Test
    public void apiVersionMismatchRestartsServiceShutDownExits() {
        // Setting the server to v5 makes it disagree with the client; setting it back to v4 later
        // lets the second login pass the version check and reach the shutdown reply.
        server().store().setApiVersion("v5");
        LoginActivity login = loginInto("客户端版本与服务器不一致，请重新启动");
        // The login token is already empty while the restart dialog is showing, before OK is
        // pressed.
        assertEquals("", UserInfoEntity.INSTANCE.getUserLoginToken());
        clickDialog(R.id.btn_alert_dialog_msg_one_ok);
        follow(LaunchActivity.class);
        assertTrue(login.isFinishing());

        server().store().setApiVersion("v4");
        server().store().setShutDownMessage("系统维护中，请稍后再试");
        login = loginInto("系统维护中，请稍后再试");
        clickDialog(R.id.btn_alert_dialog_msg_one_ok);
        assertTrue(login.isFinishing());
        // After OK on the shutdown dialog no activity has been started, so the app exits instead
        // of restarting as it does for the version mismatch.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void anEndedSessionAsksForANewLogin() {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        // the session ends on the server; the app, started again with its stored token, fetches the chat token
        server().store().logoutAll(CUSTOMER);
        UserInfoEntity.INSTANCE.setRongCloudToken("");
        Activity again = Robolectric.buildActivity(MainNavigationFragmentActivity.class).setup().get();
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "登录已失效，请重新登录".equals(dialogMessage()));
        clickDialog(R.id.btn_alert_dialog_msg_one_ok);
        LoginActivity login = follow(LoginActivity.class);
        // The login screen must carry TAG_RELOGIN under TAG_LOGIN_ACTIVITY; back on it then
        // finishes the app.
        assertEquals(LoginActivity.TAG_RELOGIN, login.getIntent().getStringExtra(LoginActivity.TAG_LOGIN_ACTIVITY));
        assertEquals("", UserInfoEntity.INSTANCE.getUserLoginToken());
        // Both the first main screen and the rebuilt one finish once OK is pressed.
        assertTrue(main.isFinishing() && again.isFinishing());
        // back on the forced login exits rather than returning to the screens that need the old token
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
