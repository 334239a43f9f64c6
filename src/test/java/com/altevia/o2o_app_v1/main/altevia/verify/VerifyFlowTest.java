/*
 * Robolectric tests of the identity-check flow opened by the query screen's get-code button. The
 * flow offers either three security questions or the UnionPay path, which runs from the auth-code
 * page to the card-number page, then the card-details page, and back again. setUp seeds a step-300
 * session, taps get code and keeps the flow's host activity. The private helpers walk it page by
 * page, and later helpers build on earlier ones: cardPage calls codePage, then numberPage. Results
 * are checked on the bureau session in the server store, on AlteviaBankEntity.INSTANCE, which
 * orderWithSession resets, and on the toasts, dialogs and activities that follow.
 */
package com.altevia.o2o_app_v1.main.altevia.verify;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.verify.VerifyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.AlteviaBankEntity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.google.gson.JsonArray;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the verify flow (VACreditVerifyQueryBaseFragmentActivity): questions, or UnionPay card → auth code. */
@RunWith(RobolectricTestRunner.class)
public class VerifyFlowTest {

    /**
     * Radio ids by answer number; slot 0 is filler, so an answer string "1" to "5" parses straight
     * to its index.
     */
    private static final int[] OPTION = {0, R.id.rb_list_vapply_question_item_1, R.id.rb_list_vapply_question_item_2,
        R.id.rb_list_vapply_question_item_3, R.id.rb_list_vapply_question_item_4, R.id.rb_list_vapply_question_item_5};
    private static final int CARD_NO = R.id.et_va_credit_verify_query_bcnf_bank_card_no;
    private static final int CARD_OK = R.id.btn_va_credit_query_bcnf_confirm;
    private static final int PHONE = R.id.et_va_credit_verify_query_bcif_bank_card_phone;
    private static final int SMS = R.id.et_va_credit_verify_query_bcif_auth_code;
    private static final int SEND = R.id.btn_va_credit_verify_query_bcif_get_auth_code;
    private static final int SUBMIT = R.id.btn_et_va_credit_verify_query_bcif_comfirm;
    private static final int AUTH = R.id.et_va_credit_verify_query_bacf_bank_auth_code;
    private static final int IMAGE = R.id.et_va_credit_verify_query_bacf_normal_auth_code;
    private static final int AUTH_OK = R.id.btn_va_credit_verify_query_bacf_confirm;
    /**
     * The flow activity started by get code in setUp; each page the tests reach is found inside
     * it.
     */
    private VACreditVerifyQueryBaseFragmentActivity host;

    @Before
    public void setUp() {
        startApp();
        orderWithSession("300");
        VACreditVerifyQueryActivity query = queryScreen();
        tap(query, R.id.btn_va_credit_verify_query_activity_get_auth_code);
        host = follow(VACreditVerifyQueryBaseFragmentActivity.class);
    }

    private ListView questions() {
        // Opening the questions tab fetches them, and the adapter fills in later, so all three
        // must have arrived before any answer is set.
        tap(host, R.id.ll_va_credit_verify_query_base_fragment_question);
        ListView list = (ListView) host.findViewById(R.id.lv_va_credit_verify_query_bank_questoin_fragment);
        waitFor("the questions", () -> list.getAdapter().getCount() == 3);
        return list;
    }

    /**
     * Builds row i's view from the adapter and checks the radio for the option number; the
     * bureau's "answers" array holds those numbers as strings.
     */
    private void answer(ListView list, int i, String option) {
        ((RadioGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.rg_list_vapply_question_item_group))
                .check(OPTION[Integer.parseInt(option)]);
    }

    /** Security questions answered right: the dialog, back to the query screen, the query code issued. */
    @Test
    public void rightAnswersProveTheIdentity() {
        ListView list = questions();
        JsonArray right = bureau().getAsJsonArray("answers");
        answer(list, 0, right.get(0).getAsString());
        answer(list, 1, right.get(1).getAsString());
        // With the third question still open, confirm refuses with the answer-all toast.
        assertEquals(host.getString(R.string.va_credit_verify_query_bank_question_answer_all_question),
                toastOf(() -> tap(host, R.id.btn_va_credit_verify_query_bqf_forgot_confirm)));
        answer(list, 2, right.get(2).getAsString());
        tap(host, R.id.btn_va_credit_verify_query_bqf_forgot_confirm);
        // Accepting the dialog returns to the query screen and closes the flow, while the bureau
        // marks the session passed and issues a query code.
        assertTrue(dialog(true).contains(host.getString(R.string.dialog_msg_altevia_wait_apply)));
        started(VACreditVerifyQueryActivity.class);
        assertTrue(host.isFinishing());
        assertEquals("passed", bureau().get("verify").getAsString());
        assertNotNull(bureau().get("queryCode"));
    }

    /** A wrong answer fails the check and sends the user back to the credit login; back returns to the query screen. */
    @Test
    public void aWrongAnswerGoesBackToTheCreditLogin() {
        ListView list = questions();
        JsonArray right = bureau().getAsJsonArray("answers");
        for (int i = 0; i < 3; i++) {
            // Only the second answer is changed: right % 5 + 1 always gives a different option in
            // 1..5, so 3 becomes 4 and 5 wraps to 1.
            answer(list, i, i == 1 ? String.valueOf(Integer.parseInt(right.get(1).getAsString()) % 5 + 1) : right.get(i).getAsString());
        }
        tap(host, R.id.btn_va_credit_verify_query_bqf_forgot_confirm);
        assertTrue(dialog(true).contains("验证未通过"));
        assertEquals(200, started(V4AlteviaApplyStepBaseFragmentActivity.class)
                .getIntExtra("tag_va_credit_apply_step_base_fragment_activity", 0));
        assertEquals("failed", bureau().get("verify").getAsString());

        // Going back after the failed check starts the query screen again.
        host.onBackPressed();
        started(VACreditVerifyQueryActivity.class);
    }

    /** The auth-code page with its image code. */
    private void codePage() {
        tap(host, R.id.ll_va_credit_verify_query_base_fragment_bankcard);
        // orderWithSession left the base64 image code empty, so a non-empty value means the page's
        // image code has arrived and has been set as the image button's background.
        waitFor("the image code", () -> !AlteviaBankEntity.INSTANCE.getUnionPayVerCodebase64().isEmpty());
        assertNotNull(host.findViewById(R.id.ib_va_credit_verify_query_bacf_normal_auth_code).getBackground());
    }

    /** From the auth-code page to the card-number page, its UnionPay session open. */
    private void numberPage() {
        // Asking for the bank auth code opens the card-number page; the wait ends when the server
        // holds a UnionPay session under the token the app saved.
        tap(host, R.id.btn_va_credit_verify_query_baif_get_bank_auth_code);
        waitFor("the UnionPay session", () -> server().store().unionPaySessions.containsKey(AlteviaBankEntity.INSTANCE.getUnionPayToken()));
    }

    /** The auth-code page, then the card-number page, up to the card-details page. */
    private void cardPage(String cardNo) {
        codePage();
        numberPage();
        type(host, CARD_NO, cardNo);
        tap(host, CARD_OK);
        // The submit button exists only on the card-details page, so its presence marks the
        // switch.
        waitFor("the card details", () -> host.findViewById(SUBMIT) != null);
    }

    private void sms() {
        // The SMS is requested for a valid phone; lastSmsCode reads the code the server stored for
        // that number, and ticking the user agreement completes the shared details.
        type(host, PHONE, CUSTOMER);
        assertEquals(host.getString(R.string.toast_send_state_code), toastOf(() -> tap(host, SEND)));
        type(host, SMS, server().store().lastSmsCode(CUSTOMER));
        ((CheckBox) host.findViewById(R.id.cb_va_credit_verify_query_bcif_user_agreement_accept)).setChecked(true);
    }

    /** UnionPay with a credit card: CVN2, expiry, SMS code → the auth code → filled in on the code page → passed. */
    @Test
    public void aCreditCardGetsTheUnionPayCodeThatProvesTheIdentity() {
        cardPage("4111111111111111");
        // A credit card's number is shown masked to its first and last four digits, and the
        // debit-card section is hidden.
        assertEquals("4111 **** **** 1111", text(host, R.id.et_va_credit_verify_query_bcif_bank_card_no));
        assertEquals(View.GONE, host.findViewById(R.id.ll_va_credit_verify_query_bcif_bank_card_root).getVisibility());
        type(host, R.id.et_va_credit_verify_query_bcif_bank_card_pin, "123");
        host.findViewById(R.id.et_va_credit_verify_query_bcif_bank_expire_date).performClick();
        // The expiry picker is set to the year two ahead of now, so the date lies in the future.
        pick(Calendar.getInstance().get(Calendar.YEAR) + 2);
        sms();
        tap(host, SUBMIT);
        String shown = dialog(true);
        // The dialog shows the bureau's UnionPay code, and the code page then opens with that code
        // already in its field; only the image code still has to be typed.
        String code = bureau().get("unionPayCode").getAsString();
        assertTrue(shown.contains(code));
        waitFor("the code page", () -> host.findViewById(AUTH) != null);
        assertEquals(code, text(host, AUTH));
        type(host, IMAGE, bureau().get("bankVercode").getAsString());
        tap(host, AUTH_OK);
        assertTrue(dialog(true).contains(host.getString(R.string.dialog_msg_altevia_wait_apply)));
        started(VACreditVerifyQueryActivity.class);
        assertEquals("passed", bureau().get("verify").getAsString());
    }

    /** Card numbers, the details' checks in their order, and a wrong image or auth code on the code page. */
    @Test
    public void badInputIsRefusedWithItsMessage() {
        codePage();
        // The fragment is fetched so its onClick can be called while both fields are empty,
        // reaching the empty-code toast.
        VACreditVerifyQueryBankAuthCodeFragment codePage = (VACreditVerifyQueryBankAuthCodeFragment)
                host.getSupportFragmentManager().findFragmentById(R.id.fl_va_credit_verify_query_base_fragment_root);
        assertEquals(host.getString(R.string.input_check_auth_code_no_empty),
                toastOf(() -> codePage.onClick(host.findViewById(AUTH_OK))));
        String image = bureau().get("bankVercode").getAsString();
        type(host, AUTH, "ABC123");
        // The appended digit makes the image code wrong; the reply brings a new image and clears
        // the image field.
        type(host, IMAGE, image + "1");
        assertEquals("验证码输入错误", toastOf(() -> tap(host, AUTH_OK)));
        waitFor("a new image code", () -> !AlteviaBankEntity.INSTANCE.getUnionPayVerCodebase64().isEmpty());
        assertEquals("", text(host, IMAGE));
        // With the right image code, the made-up auth code is now what the server refuses.
        type(host, IMAGE, bureau().get("bankVercode").getAsString());
        assertEquals("银联认证码错误", toastOf(() -> tap(host, AUTH_OK)));

        numberPage();
        // Five digits fail the app's own card-number check with a toast; the next number differs
        // from the accepted test card only in its last digit and is refused in a dialog instead.
        type(host, CARD_NO, "12345");
        assertEquals(host.getString(R.string.input_check_bank_card_no_legal), toastOf(() -> tap(host, CARD_OK)));
        type(host, CARD_NO, "4111111111111112");
        tap(host, CARD_OK);
        assertTrue(dialog(true).contains("银行卡号有误"));

        type(host, CARD_NO, "5555555555554444");
        tap(host, CARD_OK);
        waitFor("the card details", () -> host.findViewById(SUBMIT) != null);
        // The details are checked in order, each stopping with its own toast: the phone when the
        // SMS is sent, then on submit the CVN2, then the expiry date.
        type(host, PHONE, "12345");
        assertEquals(host.getString(R.string.toast_phone_no_legal), toastOf(() -> tap(host, SEND)));
        sms();
        assertEquals(host.getString(R.string.input_check_bank_card_pin_no_empty), toastOf(() -> tap(host, SUBMIT)));
        type(host, R.id.et_va_credit_verify_query_bcif_bank_card_pin, "123");
        assertEquals(host.getString(R.string.input_check_bank_expire_date_no_empty), toastOf(() -> tap(host, SUBMIT)));

        // The agreement link opens a WebView page whose loaded URL ends with the UnionPay
        // agreement path.
        host.findViewById(R.id.tv_credit_verify_bank_card_info_user_agreement).performClick();
        VACreditVerifyQueryUnionpayApproveAgreementActivity agreement = follow(VACreditVerifyQueryUnionpayApproveAgreementActivity.class);
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.wb_unionpay_approve_agreement_activity_webview))
                .getLastLoadedUrl().endsWith("/pages/unionpay_agreement.html"));
    }

    /**
     * A debit card needs the card password, encrypted by a script the app does not ship (the hidden
     * asset): confirm says so and sends nothing. The script's callback, were it there, submits on the UI thread.
     */
    @Test
    public void theDebitCardPasswordPathStopsWithItsMessage() throws Exception {
        // A 19-digit debit number brings up the password field and hides the credit-card fields.
        cardPage("6222020200112233446");
        assertEquals(View.GONE, host.findViewById(R.id.ll_va_credit_verify_query_bcif_credit_card_root).getVisibility());
        type(host, R.id.et_va_credit_verify_query_bcif_bank_card_pwd, "123456");
        sms();
        assertEquals(host.getString(R.string.v6_toast_bank_card_pwd_unavailable), toastOf(() -> tap(host, SUBMIT)));
        // Nothing reached the bureau, so the session has no UnionPay code yet.
        assertFalse(bureau().has("unionPayCode"));

        // Looks up the WebView's "control" JavaScript interface and calls its encodeJavaParam by
        // reflection; setAccessible lets the call work even if the bridge's class is not public.
        Object bridge = shadowOf((WebView) host.findViewById(R.id.wv_va_credit_verify_query_bcif_web)).getJavascriptInterface("control");
        Method callback = bridge.getClass().getMethod("encodeJavaParam", String.class);
        callback.setAccessible(true);
        // The call runs on its own thread, as a script callback would, and join waits for it; the
        // dialog helper then waits for the submission it posted.
        Thread js = new Thread(() -> {
            try {
                callback.invoke(bridge, "9f3e");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        js.start();
        js.join();
        String shown = dialog(true);
        assertTrue(shown.contains(bureau().get("unionPayCode").getAsString()));
        // The reply also stores the auth code in AlteviaBankEntity.
        assertNotEquals("", AlteviaBankEntity.INSTANCE.getUnionPayAuthCode());
    }
}
