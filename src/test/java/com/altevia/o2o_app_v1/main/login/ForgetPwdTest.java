/*
 * Resets a forgotten password, reached from the login screen. The test checks when the sure button
 * is enabled, the phone and password-length checks, the SMS code taken from the server's store,
 * and the new password on the server's account. The same login screen then has the old password
 * refused, and the shared login helper succeeds with the new one.
 */
package com.altevia.o2o_app_v1.main.login;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static org.junit.Assert.*;

import com.altevia.o2o_app_v1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reset a forgotten password; the old one is then refused. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void newPasswordStoredOldOneRefused() {
        // The login screen stays open underneath and is used again at the end for the refused
        // attempt.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login_activity_forget_password);
        ForgetPwdActivity forget = follow(ForgetPwdActivity.class);

        // the sure button waits for all three fields; format checks come on the click
        type(forget, R.id.et_forget_pwd_activity_phone_text, "1380000000");
        type(forget, R.id.et_forget_pwd_activity_verification_text, "123456");
        assertFalse(forget.findViewById(R.id.btn_forget_pwd_activity_sure).isEnabled());
        type(forget, R.id.et_forget_pwd_activity_reset_text, "abc");
        click(forget, R.id.btn_forget_pwd_activity_sure);
        assertEquals(forget.getString(R.string.input_check_phone_no_legal), ShadowToast.getTextOfLatestToast());

        type(forget, R.id.et_forget_pwd_activity_phone_text, CUSTOMER);
        click(forget, R.id.btn_forget_pwd_activity_verification);
        waitFor("the SMS code", () -> forget.getString(R.string.title_tips_send_sms_code).equals(ShadowToast.getTextOfLatestToast()));
        // The verification button stays disabled after the code is sent.
        assertFalse(forget.findViewById(R.id.btn_forget_pwd_activity_verification).isEnabled());
        // The code is read from the server's store, as a user would read the SMS.
        type(forget, R.id.et_forget_pwd_activity_verification_text, server().store().lastSmsCode(CUSTOMER));
        click(forget, R.id.btn_forget_pwd_activity_sure);
        // With a valid phone and code, the three-letter password now fails the length check.
        assertEquals(forget.getString(R.string.input_check_pwd_length_limit), ShadowToast.getTextOfLatestToast());

        type(forget, R.id.et_forget_pwd_activity_reset_text, "changed123");
        click(forget, R.id.btn_forget_pwd_activity_sure);
        waitFor("success", () -> forget.getString(R.string.toast_change_pwd_success).equals(ShadowToast.getTextOfLatestToast()));
        // On success the server's account holds the new password and the screen finishes.
        assertEquals("changed123", server().store().account(CUSTOMER).password);
        assertTrue(forget.isFinishing());

        type(login, R.id.et_login_activity_phone_text, CUSTOMER);
        type(login, R.id.et_login_activity_password_text, CUSTOMER_PWD);
        click(login, R.id.btn_login_activity_login_button);
        // The old password is refused by the server before the new one logs in.
        waitFor("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(CUSTOMER, "changed123");
    }
}
