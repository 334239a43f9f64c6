/*
 * Robolectric test for the granted-limit screen of a passed order. It checks the formatted limit
 * and rate. Confirming has the server assign the store's employee as counselor and move the order
 * to status 3. The counselor card that follows shows that person and store. The card's call button
 * asks first and then opens the dialer. Its message button opens a chat URI for the counselor.
 */
package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia.verify.VerifyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.CreditTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.altevia.o2o_app_v1.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job: status 2, the granted limit (AlteviaApplyResultActivity), its submit and the assigned counselor's card. */
@RunWith(RobolectricTestRunner.class)
public class ResultLimitTest {

    @Before
    public void setUp() {
        startApp();
    }

    /** Limit and rate; confirm makes the store's employee the counselor (status 3), who can be called and chatted with. */
    @Test
    public void theLimitIsShownAndConfirmAssignsACounselor() {
        passedOrder("上海");
        AlteviaApplyResultActivity result = apply(AlteviaApplyResultActivity.class);
        // The 100000 limit shows with thousands separators and two decimals.
        assertEquals("100,000.00", text(result, R.id.tv_altevia_apply_result_max_limit));
        assertEquals("0.6%", text(result, R.id.tv_altevia_apply_result_handling_rate));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_altevia_apply_result_handling_rate_root).getVisibility());
        tap(result, R.id.btn_altevia_apply_result_apply_confirm);
        // Confirming starts the counselor card and finishes the result screen.
        AlteviaApplyDistributionCounselorActivity card = follow(AlteviaApplyDistributionCounselorActivity.class);
        assertTrue(result.isFinishing());
        assertEquals("3", field("orderStatus"));
        // The server stores the assignment in the order's sale object; the counselor is the seed
        // employee of the Shanghai store.
        JsonObject sale = server().store().orders.get("92001").getAsJsonObject("sale");
        assertEquals(EMPLOYEE, sale.get("counselorId").getAsString());
        assertEquals("王顾问", text(card, R.id.tv_altevia_apply_distribution_counselor_activity_name));
        assertEquals(EMPLOYEE, text(card, R.id.tv_altevia_apply_distribution_counselor_activity_phone));
        assertEquals("上海徐汇营业厅", text(card, R.id.tv_altevia_apply_distribution_counselor_activity_department));
        assertEquals("上海市徐汇区漕溪北路100号", text(card, R.id.tv_altevia_apply_distribution_counselor_activity_address));

        // The call button raises a confirm dialog ending with the number. Accepting it starts
        // ACTION_DIAL with a tel: URI, which opens the dialer rather than placing the call.
        tap(card, R.id.btn_altevia_apply_distribution_counselor_activity_tel);
        assertTrue(dialog(true).endsWith(EMPLOYEE));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + EMPLOYEE, dial.getDataString());
        // The message button starts a chat through a URI with scheme "rong" and the counselor's
        // number as targetId.
        tap(card, R.id.btn_altevia_apply_distribution_counselor_activity_sms);
        Uri chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("rong", chat.getScheme());
        assertEquals(EMPLOYEE, chat.getQueryParameter("targetId"));
    }
}
