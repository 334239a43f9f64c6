/*
 * Drives the credit-report login at step 200 against the test server's credit accounts and crawler
 * sessions. Setup seeds the order at 200 with an ID photo like the liveness picture, registers two
 * accounts and opens the step host. session() waits until the app's crawler token is known to the
 * server, then returns that session's image code and token. A good login must finish the host,
 * start the query screen and store step 300 with the token. Each refused login must show its toast
 * and start a new session.
 */
package com.altevia.o2o_app_v1.main.altevia_v4;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageButton;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.altevia.verify.VACreditVerifyQueryActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: step 200, the credit-report login (V4AlteviaApplyCreditVerifyWangluobanFragment). */
@RunWith(RobolectricTestRunner.class)
public class CreditReportLoginTest {

    /**
     * Only zhangxm01 is given this number; lisi02's differing number is what makes its login
     * refused as not matching the applicant.
     */
    private static final String ID_NO = "11010519491231002X";
    private V4AlteviaApplyStepBaseFragmentActivity host;

    @Before
    public void setUp() {
        startApp();
        order("200", LIKE);
        creditAccount("zhangxm01", "abc12345", ID_NO);
        creditAccount("lisi02", "abc12345", "110105194912310029");
        host = host();
    }

    private void fill(String account, String password, String code) {
        type(host, R.id.et_altevia_apply_credit_verify_account, account);
        type(host, R.id.et_altevia_apply_credit_verify_pwd, password);
        type(host, R.id.et_altevia_apply_credit_verify_auth_code, code);
    }

    /** The image code from init, login, the token saved on the order, on to the query-code page (300). */
    @Test
    public void loginSavesTheCreditTokenAndMovesOn() {
        JsonObject s = session();
        // A background on the image button shows that the image code from the first session has
        // loaded.
        assertNotNull(((ImageButton) host.findViewById(R.id.ib_altevia_apply_credit_verify_auth_code)).getBackground());
        assertFalse(host.findViewById(R.id.btn_altevia_apply_credit_verify_credit_login).isEnabled());
        // The image code is read from the server's session, so it always matches the one the app
        // shows.
        fill("zhangxm01", "abc12345", s.get("vercode").getAsString());
        tap(host, R.id.btn_altevia_apply_credit_verify_credit_login);
        // On success the host finishes, having started the query-code screen.
        waitFor("the next step", host::isFinishing);
        started(VACreditVerifyQueryActivity.class);
        assertEquals("300", field("applyStep"));
        // The token saved on the order is the crawler session's token.
        assertEquals(s.get("token").getAsString(), field("creditToken"));
    }

    private static JsonObject renewed(JsonObject before) {
        // A changed token on the app means the refused login led to a new session. session() then
        // also waits for the server to know it.
        waitFor("a new session", () -> !session().get("token").equals(before.get("token")));
        return session();
    }

    /** A refused login shows the crawler's reason and starts a fresh session with a new image code. */
    @Test
    public void refusedLoginsShowTheReasonAndRenewTheImageCode() {
        JsonObject s = session();
        // Prefixing "x" guarantees a wrong image code while the account and password stay right.
        fill("zhangxm01", "abc12345", "x" + s.get("vercode").getAsString());
        // toastOf returns the toast raised by the tap it runs.
        assertEquals("验证码输入错误", toastOf(() -> tap(host, R.id.btn_altevia_apply_credit_verify_credit_login)));
        s = renewed(s);
        // After a refusal the code field is cleared, so login is disabled again until a new code
        // is typed.
        assertEquals("", text(host, R.id.et_altevia_apply_credit_verify_auth_code));
        assertFalse(host.findViewById(R.id.btn_altevia_apply_credit_verify_credit_login).isEnabled());

        fill("zhangxm01", "wrong999", s.get("vercode").getAsString());
        assertEquals("登录名或密码错误", toastOf(() -> tap(host, R.id.btn_altevia_apply_credit_verify_credit_login)));
        s = renewed(s);

        fill("lisi02", "abc12345", s.get("vercode").getAsString());
        // The third case uses a right password and code on the second account, so only the
        // identity check can refuse it.
        assertEquals("该征信账户与申请人身份信息不一致", toastOf(() -> tap(host, R.id.btn_altevia_apply_credit_verify_credit_login)));
        assertFalse(host.isFinishing());
        assertEquals("200", field("applyStep"));
        // None of the refusals moved the order or stored a token.
        assertNull(field("creditToken"));
        renewed(s); // (Volley holds a later GET of the same address until this one is delivered)
    }
}
