/*
 * Checks the settings screen opened from the more tab of a logged-in customer. It covers the
 * version label, the toast each of three switches shows, the update row's browser link, and the
 * exit flow through a confirm dialog. The main screen is kept in a field so the exit test can
 * check that it closes too. Cancelling must change nothing, while confirming opens the login
 * screen and clears the saved token.
 */
package com.altevia.o2o_app_v1.main.more;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.follow;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The more tab's settings (version, update link, switches, exit). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private Activity main;
    private MoreItemSettingActivity setting;

    @Before
    public void setUp() {
        startApp();
        // The main screen is kept, not just used to open settings, because exit is expected to
        // finish it as well.
        main = login(CUSTOMER, CUSTOMER_PWD);
        setting = MoreTab.open(main, R.id.rl_main_more_fragment_setting, MoreItemSettingActivity.class).get();
    }

    @Test
    public void versionSwitchesAndUpdateLink() throws Exception {
        // The expected version is read from the package manager, so the test does not change when
        // the app's version does.
        String version = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) setting.findViewById(R.id.tv_more_item_setting_version)).getText().toString());

        // Each row pairs a switch's view id with the string resource of the toast that tapping it
        // must show.
        int[][] switches = {{R.id.switch_more_item_setting_loan, R.string.toast_loan_message},
                {R.id.switch_more_item_setting_marketing, R.string.toast_marketing_message},
                {R.id.switch_more_item_setting_activity, R.string.toast_activity_message}};
        for (int[] s : switches) {
            // Every tap is checked against the latest toast right away, so each switch must show
            // its toast by the time the looper has idled.
            MoreTab.tap(setting.findViewById(s[0]));
            assertEquals(setting.getString(s[1]), ShadowToast.getTextOfLatestToast());
        }

        MoreTab.tap(setting.findViewById(R.id.tv_more_item_setting_check));
        // getNextStartedActivity takes the intent off the started list; the update row is expected
        // to start a browser view, not a screen of the app.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The link is built from the configured web base URL plus the download page path, so it
        // follows whatever that setting holds.
        assertEquals(InterfaceConfig.webviewBaseUrl + "/app/download.html", browser.getDataString());
    }

    @Test
    public void exitAsksThenLogsOutToTheLoginScreen() {
        // cancel keeps the user logged in
        MoreTab.tap(setting.findViewById(R.id.btn_more_item_setting_activity_exit));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message text is compared word for word, so any change to that string breaks
        // this check.
        assertEquals("您确定要退出登录吗？", ((TextView) dialog.findViewById(R.id.tv_alert_dialog_msg_msg)).getText().toString());
        dialog.findViewById(R.id.btn_alert_dialog_msg_two_cancel).performClick();
        // performClick on the dialog button skips MoreTab.tap, so the main looper is run here by
        // hand before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(setting.isFinishing());
        // peek leaves the list unchanged; null means cancel started no screen at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        MoreTab.tap(setting.findViewById(R.id.btn_more_item_setting_activity_exit));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        // follow is expected to find the login screen as the next started activity.
        LoginActivity login = follow(LoginActivity.class);
        // The login screen must be started with TAG_EXIT under TAG_LOGIN_ACTIVITY.
        assertEquals(LoginActivity.TAG_EXIT, login.getIntent().getStringExtra(LoginActivity.TAG_LOGIN_ACTIVITY));
        assertTrue(setting.isFinishing());
        // Confirming must close both the settings screen and the main screen behind it.
        assertTrue(main.isFinishing());
        // After logout the saved login token is the empty string, not null.
        assertEquals("", UserInfoEntity.INSTANCE.getUserLoginToken());
    }
}
