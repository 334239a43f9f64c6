/*
 * Robolectric tests for the credit-report account screens reached from the step-200 credit login.
 * Registration runs over two pages of one screen. The first holds the pre-filled name and ID,
 * refilled through the ID capture page, plus the image code from the server session. The second
 * holds user name, password, phone and SMS code. The username then goes back to the login page,
 * and the server's account is checked. Another test covers the second page's local checks and a
 * wrong SMS code. The last opens the forgot-password web page and checks that leaving asks first
 * and destroys the web view.
 */
package com.altevia.o2o_app_v1.main.altevia.register;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.google.gson.JsonObject;
import com.oliveapp.liveness.sample.idcard_captor.SampleIdcardCaptorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: the credit-report registration (name/ID, then account) handing the user name back; forgot password. */
@RunWith(RobolectricTestRunner.class)
public class CreditRegisterTest {

    /**
     * ID_NO is the number the first page is pre-filled with; PHONE is the valid 11-digit number
     * that receives the SMS code.
     */
    private static final String ID_NO = "11010519491231002X", PHONE = "13912345678";
    private V4AlteviaApplyStepBaseFragmentActivity host;

    @Before
    public void setUp() {
        startApp();
        // Every test starts with the customer at step 200 and the step screen that hosts the
        // credit login.
        order("200", LIKE);
        host = host();
    }

    private VACreditVerifyRegisterBaseFragmentActivity registerFirstPage() {
        // The session supplies the image code (vercode) typed on the first page. Its token changes
        // whenever a new image code is drawn.
        JsonObject s = session();
        tap(host, R.id.btn_altevia_apply_credit_verify_no_credit_account);
        VACreditVerifyRegisterBaseFragmentActivity reg = follow(VACreditVerifyRegisterBaseFragmentActivity.class);
        assertEquals("张小明", text(reg, R.id.et_va_credit_verify_register_username));
        assertEquals(ID_NO, text(reg, R.id.et_va_credit_verify_register_idcard_num));
        // the ID number from the capture stand-in
        tap(reg, R.id.ifv_va_credit_verify_register_idcard_num_icon);
        assertEquals("", text(reg, R.id.et_va_credit_verify_register_idcard_num));
        tap(reg, R.id.ifv_va_credit_verify_register_idcard_num_photo_icon);
        SampleIdcardCaptorActivity capture = follow(SampleIdcardCaptorActivity.class);
        // The capture page's fields are found by their label text. The number is entered in
        // lowercase and must come back in uppercase.
        view(capture, "身份证号").setText(ID_NO.toLowerCase());
        view(capture, "完成").performClick();
        // returnTo hands the capture page's result back to the register page.
        returnTo(reg, capture);
        assertEquals(ID_NO, text(reg, R.id.et_va_credit_verify_register_idcard_num));
        type(reg, R.id.et_va_credit_verify_register_auth_code, s.get("vercode").getAsString());
        tap(reg, R.id.btn_va_credit_verify_register_next);
        // The second page replaces the first within the same screen; its username field exists
        // only once that page is shown.
        waitFor("the second page", () -> reg.findViewById(R.id.et_va_credit_verify_register_more_username) != null);
        // After the first page, the server's session is in state "Register".
        assertEquals("Register", s.get("state").getAsString());
        return reg;
    }

    /**
     * Fills all five fields of the second page; an empty code leaves the SMS field to be typed
     * after the code is sent.
     */
    private static void fill(VACreditVerifyRegisterBaseFragmentActivity reg, String pwd, String confirm, String phone, String code) {
        type(reg, R.id.et_va_credit_verify_register_more_username, "zhangxm88");
        type(reg, R.id.et_va_credit_verify_register_more_userpwd, pwd);
        type(reg, R.id.et_va_credit_verify_register_more_userpwd_confirm, confirm);
        type(reg, R.id.et_va_credit_verify_register_more_userphone, phone);
        type(reg, R.id.et_va_credit_verify_register_more_auth_code, code);
    }

    /** Name and ID, image code, SMS, user name and password: the account is made and its name fills the login page. */
    @Test
    public void registrationReturnsTheUserNameToTheLoginPage() {
        VACreditVerifyRegisterBaseFragmentActivity reg = registerFirstPage();
        JsonObject s = session();
        fill(reg, "abc12345", "abc12345", PHONE, "");
        tap(reg, R.id.btn_va_credit_verify_register_more_auth_code);
        // lastSmsCode reads the code the server sent to that phone.
        waitFor("the SMS code", () -> server().store().lastSmsCode(PHONE) != null);
        type(reg, R.id.et_va_credit_verify_register_more_auth_code, server().store().lastSmsCode(PHONE));
        tap(reg, R.id.btn_va_credit_verify_register_more_register);
        // On success the register screen finishes, and its result carries the new user name back
        // to the host.
        waitFor("the registration", reg::isFinishing);
        returnTo(host, reg);
        assertEquals("zhangxm88", text(host, R.id.et_altevia_apply_credit_verify_account));
        // After returning, the login page draws a new image code, seen as a change of the
        // session's token.
        waitFor("a new image code", () -> !session().get("token").equals(s.get("token")));
        // The account joins the ID and name from the first page with the password from the second.
        JsonObject a = server().store().creditAccounts.get("zhangxm88");
        assertEquals(ID_NO, a.get("certNo").getAsString());
        assertEquals("张小明", a.get("name").getAsString());
        assertEquals("abc12345", a.get("password").getAsString());
    }

    /** The second page's checks refuse with their message (the passwords must match); a wrong SMS code is refused. */
    @Test
    public void accountPageChecksAndAWrongSmsCode() {
        VACreditVerifyRegisterBaseFragmentActivity reg = registerFirstPage();
        fill(reg, "abc12345", "abc12346", PHONE, "123456");
        // Each tap is refused with its toast: mismatched passwords, a letters-only password, and a
        // 10-digit phone.
        assertEquals("两次输入的密码不一致", toastOf(() -> tap(reg, R.id.btn_va_credit_verify_register_more_register)));
        fill(reg, "abcdefgh", "abcdefgh", PHONE, "123456");
        assertEquals("密码格式不正确，请输入6-20位字母和数字组合", toastOf(() -> tap(reg, R.id.btn_va_credit_verify_register_more_register)));
        fill(reg, "abc12345", "abc12345", "1391234567", "123456");
        assertEquals("手机号码格式不正确", toastOf(() -> tap(reg, R.id.btn_va_credit_verify_register_more_register)));

        fill(reg, "abc12345", "abc12345", PHONE, "");
        tap(reg, R.id.btn_va_credit_verify_register_more_auth_code);
        waitFor("the SMS code", () -> server().store().lastSmsCode(PHONE) != null);
        // Picks a code that differs from the one actually sent.
        String wrong = server().store().lastSmsCode(PHONE).equals("000000") ? "111111" : "000000";
        type(reg, R.id.et_va_credit_verify_register_more_auth_code, wrong);
        assertEquals("短信验证码错误", toastOf(() -> tap(reg, R.id.btn_va_credit_verify_register_more_register)));
        // A wrong code clears the field, keeps the screen open and creates no account.
        assertEquals("", text(reg, R.id.et_va_credit_verify_register_more_auth_code));
        assertFalse(reg.isFinishing());
        assertNull(server().store().creditAccounts.get("zhangxm88"));
    }

    /** Forgot password opens the credit centre's reset page; leaving asks first and releases the page. */
    @Test
    public void forgotPasswordOpensItsPage() {
        session();
        tap(host, R.id.btn_altevia_apply_credit_verify_forget_pwd);
        ActivityController<VACreditVerifyForgotPwdWebviewActivity> c = Robolectric.buildActivity(
                VACreditVerifyForgotPwdWebviewActivity.class, started(VACreditVerifyForgotPwdWebviewActivity.class)).setup();
        WebView web = c.get().findViewById(R.id.wb_va_credit_verify_forgot_pwd_webview);
        // The reset page loads a fixed address of the credit centre.
        assertEquals("https://ipcrs.pbccrc.org.cn/resetPassword.do?method=init", shadowOf(web).getLastLoadedUrl());
        // Back asks for confirmation first; accepting it finishes the screen.
        c.get().onBackPressed();
        assertTrue(dialog(true).contains("确定要离开申请流程吗"));
        assertTrue(c.get().isFinishing());
        // Destroying the screen must also destroy its web view.
        c.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
