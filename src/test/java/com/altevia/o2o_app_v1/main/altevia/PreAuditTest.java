/*
 * Robolectric tests for the pre-audit screen. It polls the server's carrier crawl until the crawl
 * is done, then polls the review until a decision comes. Each test seeds an order at step 500 with
 * a session and sets the credit report value that decides the outcome. The main looper is advanced
 * in 5 s turns so the screen's delayed polls fire. A grant leads to the result screen with limit
 * and score stored. A refusal, a city with no store, or a refused review call ends on the error
 * screen, whose variant and text are then checked.
 */
package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.verify.VerifyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: steps 400/500, the pre-audit (AlteviaApplyResultPreAuditActivity) polling the crawl and the review. */
@RunWith(RobolectricTestRunner.class)
public class PreAuditTest {

    private JsonObject order;

    @Before
    public void setUp() {
        startApp();
        // Every test starts from this order; some tests replace or change it before the screen is
        // opened.
        order = orderWithSession("500");
    }

    /** Waits while the app's delayed polls come due (5 s of app time a turn). */
    private static void later(String what, BooleanSupplier condition) {
        // Each retry first advances the main looper by 5 s so pending delayed polls run, then
        // tests the condition. waitFor keeps retrying until the condition holds.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return condition.getAsBoolean();
        });
    }

    /** The crawl polled until done, the review until decided: the limit, then the result page. */
    @Test
    public void theCrawlAndTheReviewArePolledUntilTheLimitIsGranted() {
        // Report value 0 goes with a granted limit; the next test uses 3 for a refusal.
        report(order, 0);
        order.addProperty("mobileToken", "m1");
        order.addProperty("mobileBillId", "bill1");
        JsonObject crawl = new JsonObject();
        crawl.addProperty("token", "m1");
        crawl.addProperty("id", "bill1");
        crawl.addProperty("mobile", CUSTOMER);
        crawl.addProperty("name", "张小明");
        // The crawl session is found by the order's mobile token. Its "polls" count moves from 1
        // to 3 as the app polls, which the waits below follow.
        crawl.addProperty("polls", 1);
        server().store().crawlerSessions.put("m1", crawl);

        apply(AlteviaApplyResultPreAuditActivity.class);
        // The first crawl poll needs no time advance; the later polls and the review wait for
        // delays.
        waitFor("the crawl state", () -> crawl.get("polls").getAsInt() == 2);
        later("the crawl done and the review asked", () -> crawl.get("polls").getAsInt() == 3 && order.has("prereviewPolls"));
        later("the decision", () -> order.get("prereviewPolls").getAsInt() == 2);
        // dialog returns its text with parts joined by "|"; the second part is the message.
        assertEquals("恭喜您通过初审", dialog(true).split("\\|")[1]);
        started(AlteviaApplyResultActivity.class);
        assertEquals("2", field("orderStatus"));
        UserInfoEntity me = UserInfoEntity.INSTANCE;
        // The limit, score and beat percent from the review are kept on the user entity for the
        // result screen.
        assertEquals("100000", me.getCurOrderLoanMoney());
        assertEquals("720", me.getCurCustomerScore());
        assertEquals("92", me.getCurCustomerScoreBeatPercent());
    }

    /**
     * Runs pre-audit until the review's second poll, accepts the dialog, waits for the screen to
     * finish and returns the error page's intent.
     */
    private Intent decided() {
        AlteviaApplyResultPreAuditActivity audit = apply(AlteviaApplyResultPreAuditActivity.class);
        later("the decision", () -> order.has("prereviewPolls") && order.get("prereviewPolls").getAsInt() == 2);
        dialog(true);
        waitFor("the next screen", audit::isFinishing);
        return started(AlteviaApplyResultErrorActivity.class);
    }

    /** A bad credit record is refused (refuse page, default text); a city without a store gets the no-store page. */
    @Test
    public void aRefusedOrStorelessOrderEndsOnItsErrorPage() {
        // Report value 3 makes the review refuse, so the error page opens in its refuse variant
        // with the default text.
        report(order, 3);
        Intent refused = decided();
        assertEquals("result_refuse", refused.getStringExtra(AlteviaApplyResultErrorActivity.TAG_RESULT_ERROR_ACTIVITY));
        AlteviaApplyResultErrorActivity page = Robolectric.buildActivity(AlteviaApplyResultErrorActivity.class, refused).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_altevia_apply_result_error_root_refuse).getVisibility());
        assertEquals(page.getString(R.string.title_tips_altevia_result_error_refuse), text(page, R.id.tv_altevia_apply_result_error_refuse));
        assertEquals("-3", field("orderStatus"));

        // A fresh order with a good report but a city without a store ends on the no-store variant
        // with status -2.
        order = orderWithSession("500");
        report(order, 0);
        order.addProperty("city", "成都");
        assertEquals("result_nostore", decided().getStringExtra(AlteviaApplyResultErrorActivity.TAG_RESULT_ERROR_ACTIVITY));
        assertEquals("-2", field("orderStatus"));
    }

    /** A refused review call ends the pre-audit as refused, with the server's message. */
    @Test
    public void aRefusedReviewCallShowsTheServersMessage() {
        report(order, 0);
        apply(AlteviaApplyResultPreAuditActivity.class);
        waitFor("the first review", () -> order.has("prereviewPolls"));
        // Moving the step back to 300 while the review is being polled makes the server refuse the
        // next review call.
        order.addProperty("applyStep", "300");
        // The refusal's message is kept as the user's error message, and the error page shows it
        // instead of the default text.
        later("the refusal", () -> !UserInfoEntity.INSTANCE.getErrorMsg().isEmpty());
        Intent refused = started(AlteviaApplyResultErrorActivity.class);
        assertEquals("result_refuse", refused.getStringExtra(AlteviaApplyResultErrorActivity.TAG_RESULT_ERROR_ACTIVITY));
        AlteviaApplyResultErrorActivity page = Robolectric.buildActivity(AlteviaApplyResultErrorActivity.class, refused).setup().get();
        assertEquals("订单当前状态不能进行此操作", text(page, R.id.tv_altevia_apply_result_error_refuse));
    }
}
