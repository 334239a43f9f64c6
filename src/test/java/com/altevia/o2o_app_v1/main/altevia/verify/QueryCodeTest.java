/*
 * Robolectric tests of the step-300 screen where the applicant types the credit-report query code,
 * and of its get-code button. setUp starts the app and stores, on the test server, an order at
 * step 300 plus a logged-in bureau session. Each test reaches the screen from home, taps views
 * through the shared helpers, then checks the activity started next and what the server stored.
 * Calling passed() marks the session verified and returns the code the server accepts; setting the
 * session's state to "Used" makes the server answer as if the login had expired.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.verify.VerifyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.main.altevia.AlteviaApplyResultPreAuditActivity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: step 300, the credit-report query code (VACreditVerifyQueryActivity) and its get-code button. */
@RunWith(RobolectricTestRunner.class)
public class QueryCodeTest {

    private static final int CODE = R.id.et_va_credit_verify_query_activity_auth_code;
    private static final int CONFIRM = R.id.btn_va_credit_verify_query_activity_comfirm;
    private static final int GET = R.id.btn_va_credit_verify_query_activity_get_auth_code;
    private JsonObject order;

    @Before
    public void setUp() {
        startApp();
        // Puts the step-300 order and the session token in the server's store; the tests read the
        // stored order back through field().
        order = orderWithSession("300");
    }

    /** The code fetches the report, binds it to the order (300 → 500) and the pre-audit opens. */
    @Test
    public void theQueryCodeBindsTheReportAndMovesToThePreAudit() {
        // Called before the screen opens, so the session already holds the query code that the
        // server will accept.
        String code = passed();
        VACreditVerifyQueryActivity query = queryScreen();
        // Confirm stays disabled while the code field is empty; typing the code enables it.
        assertFalse(query.findViewById(CONFIRM).isEnabled());
        type(query, CODE, code);
        tap(query, CONFIRM);
        // The screen finishes only once the server has bound the report, so waiting here lets the
        // background reply be handled before the checks.
        waitFor("the next step", query::isFinishing);
        started(AlteviaApplyResultPreAuditActivity.class);
        assertEquals("500", field("applyStep"));
        // The order's creditReportSN keys the server's report store; the report's Id must match
        // the order's creditReportId and its CertNo the applicant's ID number, so the bound report
        // is this applicant's.
        JsonObject report = server().store().creditReports.get(field("creditReportSN"));
        assertEquals(report.get("Id").getAsString(), field("creditReportId"));
        assertEquals(ID_NO, report.get("CertNo").getAsString());
    }

    /** No code is refused on the spot; a wrong one is cleared to retype; an expired login goes back to step 200. */
    @Test
    public void aMissingOrWrongCodeStaysAndAnExpiredLoginGoesBack() {
        String code = passed();
        VACreditVerifyQueryActivity query = queryScreen();
        assertEquals(query.getString(R.string.input_check_auth_code_no_empty),
                toastOf(() -> query.onClick(query.findViewById(CONFIRM))));
        type(query, CODE, "zzzzzz");
        assertEquals("查询码输入错误，请重新输入", toastOf(() -> tap(query, CONFIRM)));
        // After the wrong-code reply the field is emptied, so confirm is disabled again, the
        // screen stays open and the step stays 300.
        assertEquals("", text(query, CODE));
        assertFalse(query.findViewById(CONFIRM).isEnabled());
        assertFalse(query.isFinishing());
        assertEquals("300", field("applyStep"));

        // Marking the session Used makes the server reject the token even with the right code.
        bureau().addProperty("state", "Used");
        type(query, CODE, code);
        assertEquals("登录已失效，请重新登录", toastOf(() -> tap(query, CONFIRM)));
        Intent back = started(V4AlteviaApplyStepBaseFragmentActivity.class);
        // The extra names the step the base activity opens at; 200 is the credit login.
        assertEquals(200, back.getIntExtra("tag_va_credit_apply_step_base_fragment_activity", 0));
        assertTrue(query.isFinishing());
    }

    /** Get code: no application yet opens the verify flow; once passed it says the code is on its way. */
    @Test
    public void getCodeOpensTheVerifyFlowUntilTheIdentityIsProved() {
        VACreditVerifyQueryActivity query = queryScreen();
        // With no passed check yet, get code starts the verify flow and this screen closes.
        tap(query, GET);
        waitFor("the verify flow", query::isFinishing);
        started(VACreditVerifyQueryBaseFragmentActivity.class);

        passed();
        // The first screen has finished, so a fresh one is built directly, now that the session is
        // passed.
        VACreditVerifyQueryActivity again = Robolectric.buildActivity(VACreditVerifyQueryActivity.class).setup().get();
        assertEquals("已通过验证...查询码已发送至您的手机，请查收后输入", toastOf(() -> tap(again, GET)));
        assertFalse(again.isFinishing());

        bureau().addProperty("state", "Used");
        tap(again, GET);
        waitFor("the credit login", again::isFinishing);
        assertEquals(200, started(V4AlteviaApplyStepBaseFragmentActivity.class)
                .getIntExtra("tag_va_credit_apply_step_base_fragment_activity", 0));
    }

    /** The counselor button asks first, then opens the main screen on the counselor tab. */
    @Test
    public void theCounselorButtonOpensTheCounselorTab() {
        VACreditVerifyQueryActivity query = queryScreen();
        query.findViewById(R.id.tv_common_title_bar_right).performClick();
        // The title bar's right view first asks to cancel the application; dialog(true) taps ok,
        // which starts the main screen with the counselor tab id in tag_intent and finishes this
        // one.
        assertTrue(dialog(true).contains(query.getString(R.string.dialog_msg_cancel_apply)));
        assertEquals(R.id.ll_main_navigation_bottom_tab_counselor, started(MainNavigationFragmentActivity.class)
                .getIntExtra("tag_intent", 0));
        assertTrue(query.isFinishing());
    }
}
