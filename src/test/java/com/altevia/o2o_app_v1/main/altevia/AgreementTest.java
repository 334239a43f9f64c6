/*
 * Tests the agreement screen opened with ApplyTestSupport's apply helper. It checks the page
 * loaded from the test server, the checkbox that gates confirm, and what confirm does on the
 * server and in the step host it starts. With no order on the server, confirm creates exactly one
 * order for the customer at step 10, and the host opens at that step. When an order is seeded at
 * step 100, confirm resumes it without a second order. Back on the agreement screen then needs a
 * confirming dialog before it finishes.
 */
package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.altevia_v4.V4AlteviaApplyStepBaseFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agreement (step -1) creates the order and hands on to the step its reply names. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Before
    public void setUp() {
        startApp();
    }

    @Test
    public void agreeingCreatesTheOrderAndOpensBasicInfo() {
        UserAgreementActivity agreement = apply(UserAgreementActivity.class);
        // The agreement page is loaded from the test server's base URL, not from local assets.
        assertEquals(server().baseUrl() + "/pages/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.wv_altevia_user_agreement_webview)).getLastLoadedUrl());
        // the box starts ticked; tapping its row unticks it and confirm goes off, and back on
        tap(agreement, R.id.rl_altevia_user_agreement_checkbox);
        assertFalse(agreement.findViewById(R.id.btn_altevia_user_agreement_comform).isEnabled());
        tap(agreement, R.id.rl_altevia_user_agreement_checkbox);
        tap(agreement, R.id.btn_altevia_user_agreement_comform);

        V4AlteviaApplyStepBaseFragmentActivity host = follow(V4AlteviaApplyStepBaseFragmentActivity.class);
        assertTrue(agreement.isFinishing());
        // The step written on the server order, "10", must match the step extra passed to the
        // host; the extra's default of 0 would fail if it were missing.
        assertEquals(1, server().store().orders.size());
        JsonObject order = server().store().orders.values().iterator().next();
        assertEquals(CUSTOMER, order.get("customerId").getAsString());
        assertEquals("10", order.get("applyStep").getAsString());
        assertEquals(10, host.getIntent().getIntExtra(V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, 0));
        // isShown needs the field and all its parents visible, so this proves the host actually
        // renders the basic info step for step 10.
        assertTrue(host.findViewById(R.id.et_v4_altevia_apply_basic_info_edu).isShown());
    }

    @Test
    public void anOrderInProgressIsResumedAndBackAsksFirst() {
        UserAgreementActivity agreement = apply(UserAgreementActivity.class);
        // The order is seeded after the screen opened but before confirm, so the choice between
        // creating and resuming is made when confirm is tapped.
        seedOrder("100");
        tap(agreement, R.id.btn_altevia_user_agreement_comform);
        V4AlteviaApplyStepBaseFragmentActivity host = follow(V4AlteviaApplyStepBaseFragmentActivity.class);
        assertEquals(100, host.getIntent().getIntExtra(V4AlteviaApplyStepBaseFragmentActivity.APPLY_STEP_EXTRA_KEY, 0));
        // Still one order: resuming does not create another.
        assertEquals(1, server().store().orders.size());

        UserAgreementActivity again = org.robolectric.Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        again.onBackPressed();
        // dialog(false) declines the first prompt, so the screen stays open; dialog(true) on the
        // second press accepts, and the screen finishes.
        assertEquals("温馨提示|确定要离开申请流程吗？已填写的信息将会保留。", dialog(false));
        assertFalse(again.isFinishing());
        again.onBackPressed();
        dialog(true);
        assertTrue(again.isFinishing());
    }
}
