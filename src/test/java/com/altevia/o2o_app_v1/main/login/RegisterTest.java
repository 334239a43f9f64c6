/*
 * Registers through RegisterActivity, reached from LoginActivity in setUp, in three cases: a
 * customer whose number has a referrer on the server, an agency that must give its higher agent's
 * full account, and refusals of a bad phone and a wrong SMS code. smsCode requests a code, waits
 * for it in the server's store and for the sent toast, and then types it. After a success the
 * screen finishes, and its result fed back to login fills the phone field.
 */
package com.altevia.o2o_app_v1.main.login;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Account;

/** Register as customer or agency (SMS code, referrer, checks), back on login with the phone filled in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The login screen stays open under the register screen so the register result can be
     * delivered to it.
     */
    private LoginActivity login;
    private RegisterActivity register;

    @Before
    public void setUp() {
        startApp();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_login_activity_register_button);
        register = follow(RegisterActivity.class);
    }

    /** Asks for the SMS code of the typed phone and types it in as the user reads it. */
    private void smsCode(String phone) {
        type(register, R.id.et_register_activity_phone_text, phone);
        click(register, R.id.btn_register_activity_verification);
        // The code is awaited in the store and then the toast, so both the server and the screen
        // have answered before the code is typed.
        waitFor("the SMS code", () -> server().store().lastSmsCode(phone) != null);
        waitFor("its toast", () -> register.getString(R.string.title_tips_send_sms_code).equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_register_activity_verification_text, server().store().lastSmsCode(phone));
    }

    @Test
    public void customerRegistersWithItsReferrerAndReturnsToLogin() {
        String phone = "13900000001"; // referred by the agency in data.json
        smsCode(phone);
        // The verification button stays disabled while its countdown runs.
        assertFalse(register.findViewById(R.id.btn_register_activity_verification).isEnabled());
        // the countdown runs from the tap, on the clock the waits for the reply move on
        assertTrue(((TextView) register.findViewById(R.id.btn_register_activity_verification)).getText().toString().matches("(60|5\\d)秒"));
        // The server has a referrer for this number, so the referrer row shows the agency's name.
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_register_activity_normal_referrer_root).getVisibility());
        assertEquals("李代理", ((TextView) register.findViewById(R.id.tv_register_activity_normal_referrer_name)).getText().toString());

        type(register, R.id.et_register_activity_password_text, "newpass123");
        click(register, R.id.btn_register_activity_register);
        waitFor("success", () -> register.getString(R.string.toast_register_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server's record has the customer role, the typed password and the referring agency
        // as introducer.
        Account a = server().store().accountByMobile(phone);
        assertEquals(Account.CUSTOMER, a.role);
        assertEquals("newpass123", a.password);
        assertEquals(AGENCY, a.introducer);
        // the same device id as the login screen sends
        assertEquals("acmeapp" + CommonUtils.getDeviceId(register) + "android", a.deviceId);
        assertTrue(register.isFinishing());

        // Feeding the register result to login is what puts the new phone number in its field.
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_login_activity_phone_text)).getText().toString());
    }

    @Test
    public void agencyRegistersUnderItsHigherAgent() {
        // Switching the user type shows the higher-agent field and changes the switch's label.
        click(register, R.id.ll_register_activity_change_user);
        assertEquals(View.VISIBLE, register.findViewById(R.id.rl_register_activity_agent).getVisibility());
        assertEquals(register.getString(R.string.register_user_marketing),
                ((TextView) register.findViewById(R.id.tv_register_activity_change_user_text)).getText().toString());
        String phone = "13900000009";
        smsCode(phone);
        type(register, R.id.et_register_activity_password_text, "agent12345");
        // the higher agent's account is needed, and in full
        assertFalse(register.findViewById(R.id.btn_register_activity_register).isEnabled());
        // SALES without its first character is one character short, so the click is refused by the
        // length check.
        type(register, R.id.et_register_activity_agent_text, SALES.substring(1));
        click(register, R.id.btn_register_activity_register);
        assertEquals(register.getString(R.string.input_check_top_agent_length_error), ShadowToast.getTextOfLatestToast());

        type(register, R.id.et_register_activity_agent_text, SALES);
        click(register, R.id.btn_register_activity_register);
        // Account creation and finishing are awaited separately, since both follow the server's
        // answer.
        waitFor("the account", () -> server().store().accountByMobile(phone) != null);
        Account a = server().store().accountByMobile(phone);
        assertEquals(Account.AGENCY, a.role);
        assertEquals(SALES, a.parentAgency);
        waitFor("finish", () -> register.isFinishing());
    }

    @Test
    public void phoneChecksAndAWrongCodeAreRefused() {
        // This 11-digit number is refused before any request, and the button stays enabled for
        // another try.
        type(register, R.id.et_register_activity_phone_text, "12345678901");
        click(register, R.id.btn_register_activity_verification);
        assertEquals(register.getString(R.string.toast_phone_no_legal), ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.btn_register_activity_verification).isEnabled());

        String phone = "13900000002";
        smsCode(phone);
        // The typed code always differs from the one sent: 111111 if the sent code happens to be
        // 000000, otherwise 000000.
        type(register, R.id.et_register_activity_verification_text, "000000".equals(server().store().lastSmsCode(phone)) ? "111111" : "000000");
        type(register, R.id.et_register_activity_password_text, "newpass123");
        click(register, R.id.btn_register_activity_register);
        waitFor("the server's answer", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code creates no account and leaves the screen open.
        assertNull(server().store().accountByMobile(phone));
        assertFalse(register.isFinishing());
    }
}
