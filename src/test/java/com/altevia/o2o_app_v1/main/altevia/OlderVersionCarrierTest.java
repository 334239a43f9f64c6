/*
 * Tests the older carrier steps using OlderVersionSupport's customerAt. That helper puts the
 * customer at a step and returns the server's order JSON, which the tests then watch for fields
 * the app writes. Three routes are covered: the phone verify form opened from the error page, the
 * crawl-state screen polling a queued crawl, and the credit card form. Each route must end in
 * routedToStep200, with a started step host whose extra and the order's applyStep are both 200.
 */
package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.OlderVersionSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.AlteviaMobileEntity;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older carrier steps: the crawl form, the crawl wait (step 130) and the credit card instead (150). */
@RunWith(RobolectricTestRunner.class)
public class OlderVersionCarrierTest {

    @Before
    public void setUp() {
        startApp();
    }

    /** The route of the order's new step: the step host at 200 (the reply comes once the server has written the order). */
    private static void routedToStep200(JsonObject order) {
        // started takes the next started intent of the host class; the order step is checked
        // afterwards, so the server's write must have happened before the app routed.
        Intent host = started(V4AlteviaApplyStepBaseFragmentActivity.class);
        assertEquals("200", order.get("applyStep").getAsString());
        assertEquals(200, host.getIntExtra(V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, 0));
    }

    @Test
    public void phoneVerifyFromTheErrorPageCrawlsTheCarrier() {
        JsonObject order = customerAt("100");
        // from the error page's retry-phone branch (no route opens it with result_phone; README)
        Intent error = new Intent(app(), AlteviaApplyResultErrorActivity.class)
                .putExtra(AlteviaApplyResultErrorActivity.TAG_RESULT_ERROR_ACTIVITY, AlteviaApplyResultErrorActivity.RESULT_PHONE);
        AlteviaApplyResultErrorActivity page = open(AlteviaApplyResultErrorActivity.class, error);
        tap(page, R.id.btn_altevia_apply_result_error_phone);
        AlteviaApplyPhoneVerifyActivity phone = open(AlteviaApplyPhoneVerifyActivity.class, started(AlteviaApplyPhoneVerifyActivity.class));

        // The form reveals its rows in stages: the account first, then the service password row,
        // then the SMS row, and each next-step tap advances one stage.
        type(phone, R.id.et_altevia_apply_phone_verify_account, CUSTOMER);
        tap(phone, R.id.btn_altevia_apply_phone_verify_phone_next_step);
        View pwdRow = phone.findViewById(R.id.ll_altevia_apply_phone_verify_root_fuwumima);
        waitFor("the service password row", pwdRow::isShown);
        type(phone, R.id.et_altevia_apply_phone_verify_pwd, "123456");
        tap(phone, R.id.btn_altevia_apply_phone_verify_phone_next_step);
        View smsRow = phone.findViewById(R.id.ll_altevia_apply_phone_verify_root_duanxinyanzhengma);
        waitFor("the SMS row", smsRow::isShown);
        tap(phone, R.id.btn_altevia_apply_phone_verify_sms_auth_code);
        // A next process code of "CheckSMS" shows the code has been sent; the code typed in is the
        // one the server store recorded for the customer.
        waitFor("the SMS code", () -> "CheckSMS".equals(AlteviaMobileEntity.INSTANCE.getNextProCode()));
        type(phone, R.id.et_altevia_apply_phone_verify_sms_auth_code, server().store().lastSmsCode(CUSTOMER));
        tap(phone, R.id.btn_altevia_apply_phone_verify_phone_next_step);

        // checksms → Query → the summary → Finish: the token goes to the order at step 200
        waitFor("the carrier step", () -> order.has("mobileToken"));
        routedToStep200(order);
        // The first session in the store is taken as the one this flow created, and its token and
        // id must be copied onto the order.
        JsonObject session = server().store().crawlerSessions.values().iterator().next();
        assertEquals(session.get("token").getAsString(), order.get("mobileToken").getAsString());
        assertEquals(session.get("id").getAsString(), order.get("mobileBillId").getAsString());
    }

    @Test
    public void crawlerStateWaitsForTheCrawlThenSubmits() {
        JsonObject order = customerAt("130");
        // The session starts in state Query with polls at 0; the server counts each status query
        // in polls.
        JsonObject session = new com.google.gson.JsonParser().parse("{token:t130,mobile:" + CUSTOMER
                + ",name:张小明,carrier:cmcc,state:Query,id:bill130,polls:0}").getAsJsonObject();
        server().store().crawlerSessions.put("t130", session);
        // the crawl the carrier form started, as it leaves it behind
        AlteviaMobileEntity mobile = AlteviaMobileEntity.INSTANCE;
        // The mobile entity is reset, then filled with the token, login id and phone number, so
        // the crawl-state screen polls this session.
        mobile.resetAllState();
        mobile.setToken("t130");
        mobile.setUserLoginId("bill130");
        mobile.setUserMobileNum(CUSTOMER);

        open(AlteviaApplyPhoneGetCrawlerStateActivity.class);
        // queued, crawling, done: one query each 50 s
        waitFor("the crawl", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return order.has("mobileToken");
        });
        routedToStep200(order);
        assertEquals(3, session.get("polls").getAsInt());
        assertEquals("t130", order.get("mobileToken").getAsString());
    }

    @Test
    public void creditCardVerifyStandsInForTheRealNameCheck() {
        JsonObject order = customerAt("150");
        AlteviaApplyPhoneCreditCardVerifyActivity card = open(AlteviaApplyPhoneCreditCardVerifyActivity.class);
        // The two card fields differ in the last digit, so the mismatch toast shows and the order
        // gets no card number until the second field is corrected.
        type(card, R.id.et_altevia_apply_phone_credit_card_verify_activity, "4111111111111111");
        type(card, R.id.et_altevia_apply_phone_credit_card_verify_activity_again, "4111111111111112");
        tap(card, R.id.btn_altevia_apply_phone_credit_card_verify_activity);
        assertEquals("信用卡卡号前后输入不一致，请重新输入", toast());
        type(card, R.id.et_altevia_apply_phone_credit_card_verify_activity_again, "4111111111111111");
        tap(card, R.id.btn_altevia_apply_phone_credit_card_verify_activity);

        waitFor("the card check", () -> order.has("creditCardNo"));
        routedToStep200(order);
    }
}
