/*
 * Logs in through LoginActivity. A customer reaches the main tabs with the home fragment showing
 * and their details stored in UserInfoEntity. Bad input is refused first by local checks, which
 * toast and store no token, and then by the server, which leaves the screen open.
 */
package com.altevia.o2o_app_v1.main.login;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.home.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void customerLogsInToTheCustomerTabs() {
        // login is the shared helper; it returns the main activity where the flow ends.
        Activity main = login(CUSTOMER, CUSTOMER_PWD);

        UserInfoEntity me = UserInfoEntity.INSTANCE;
        // The stored token resolves to this customer's session on the server, so the saved token
        // is the one the server issued.
        assertEquals(CUSTOMER, server().store().session(me.getUserLoginToken()).id);
        assertEquals(CUSTOMER, me.getUserAccountId());
        assertEquals(CUSTOMER, me.getUserAccountMobile());
        assertEquals("张小明", me.getUserAccountName());
        assertEquals("customer", me.getUserType());
        // The chat token is the server's "rc-" prefix followed by the account id.
        assertEquals("rc-" + CUSTOMER, me.getRongCloudToken());
        // The home fragment fills the child container, and the home tab icon shows its selected
        // glyph.
        assertTrue(((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.fl_main_navigation_child_container) instanceof HomeFragment);
        assertEquals(main.getString(R.string.icon_main_home_selected),
                ((TextView) main.findViewById(R.id.tv_main_navigation_bottom_tab_home_iconfont)).getText().toString());
    }

    @Test
    public void inputChecksThenTheServersRefusal() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.et_login_activity_password_text);

        // both fields are needed before the button works
        type(login, R.id.et_login_activity_phone_text, CUSTOMER);
        // A password of spaces still leaves the button disabled, so blank input counts as empty.
        type(login, R.id.et_login_activity_password_text, "   ");
        assertFalse(login.findViewById(R.id.btn_login_activity_login_button).isEnabled());

        // Each row gives a phone, a password and the expected toast. Ten digits fail the account
        // check, 5 and 21 characters both fail the length check, and a surrogate-pair emoji fails
        // the emoji check.
        String[][] refused = {
                {"1380000000", CUSTOMER_PWD, login.getString(R.string.input_check_correct_account_pwd)},
                {CUSTOMER, "12345", login.getString(R.string.input_check_pwd_length_limit)},
                {CUSTOMER, "123456789012345678901", login.getString(R.string.input_check_pwd_length_limit)},
                {CUSTOMER, "abc\uD83D\uDE00def", login.getString(R.string.input_check_pwd_no_emoji)},
        };
        // The rows run in order on one screen, so the emoji row comes last and its effects are
        // what the assertions after the loop see.
        for (String[] r : refused) {
            type(login, R.id.et_login_activity_phone_text, r[0]);
            type(login, R.id.et_login_activity_password_text, r[1]);
            click(login, R.id.btn_login_activity_login_button);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // the emoji password is cleared, which disables the button again
        assertEquals("", password.getText().toString());
        assertFalse(login.findViewById(R.id.btn_login_activity_login_button).isEnabled());
        // None of the refused attempts stored a token.
        assertEquals("", UserInfoEntity.INSTANCE.getUserLoginToken());

        // The phone field still holds CUSTOMER from the last row, so only the password is wrong
        // when the server checks it.
        type(login, R.id.et_login_activity_password_text, "wrong-password");
        click(login, R.id.btn_login_activity_login_button);
        waitFor("the server's answer", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A server refusal keeps the screen open and starts no other activity.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
