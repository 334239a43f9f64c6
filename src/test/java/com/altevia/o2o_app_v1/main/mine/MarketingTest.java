/*
 * Applies for marketing from the customer's mine tab after login. With an introducer the
 * application goes straight through. Without one, a two-button dialog offers binding, and both
 * binding and skipping end with the application recorded. The tests set fields on the customer's
 * server Account before login or before a reload, waitApplied checks the page after applying, and
 * marketingStatus reads the result from the account's extra JSON.
 */
package com.altevia.o2o_app_v1.main.mine;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.dialogAfter;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.main.mine.data.MineDataNicknamePhoneMailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Account;

/** Applying for marketing from the mine page, with and without an introducer. */
@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

    /**
     * This is the customer's Account from the server store; tests set its fields before the app
     * reads them.
     */
    private Account me;

    @Before
    public void setUp() {
        startApp();
        me = server().store().account(CUSTOMER);
    }

    /**
     * A status missing from extra counts as "0", meaning not applied.
     */
    private static String marketingStatus(Account a) {
        return a.extra.has("marketingStatus") ? a.extra.get("marketingStatus").getAsString() : "0";
    }

    /**
     * Applying hides the apply box and shows the details box, with the reward starting at 0 yuan.
     */
    private static void waitApplied(Activity main) {
        waitFor("marketing details", () -> main.findViewById(R.id.ll_main_mine_fragment_marketing_detail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.ll_main_mine_fragment_marketing).getVisibility());
        assertEquals("0元", text(main, R.id.tv_main_mine_fragment_marketing_reward_money));
    }

    @Test
    public void customerWithAnIntroducerAppliesAtOnce() {
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        MineTab.open(main);

        tap(main.findViewById(R.id.btn_main_mine_fragment_marketing_apply_text));
        waitApplied(main);
        assertEquals("1", marketingStatus(me));
        assertNoMessageDialog();
    }

    /** No message dialog (TooltipUtils) was shown: only loading dialogs. */
    private static void assertNoMessageDialog() {
        // getShownDialogs covers the whole test unless it is reset, which is why the binding test
        // resets before its second apply.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNull(d.findViewById(R.id.tv_alert_dialog_msg_msg));
        }
    }

    @Test
    public void withoutAnIntroducerTheDialogOffersBindingAndBindingLetsHimApply() {
        // An empty introducer makes the app ask for binding before it applies.
        me.introducer = "";
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        MineTab.open(main);

        tap(main.findViewById(R.id.btn_main_mine_fragment_marketing_apply_text));
        Dialog dialog = dialogAfter(null);
        assertEquals("您还没有绑定推荐人，绑定后再申请推荐码吧", ((TextView) dialog.findViewById(R.id.tv_alert_dialog_msg_msg)).getText().toString());
        tap(dialog.findViewById(R.id.btn_alert_dialog_msg_two_ok));

        // The bind screen is started for a result with tag_introducer and the fragment's bind
        // request code; the status is still 0 because nothing has been applied yet.
        ShadowActivity.IntentForResult bind = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MineDataNicknamePhoneMailActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals("tag_introducer", bind.intent.getStringExtra("tag_intent"));
        assertEquals(MineUserFragment.REQUEST_CODE_BIND_INTRODUCER, bind.requestCode);
        assertEquals("0", marketingStatus(me));

        // the bind screen binds on the server and returns 1020: the page reloads and applying goes straight through
        me.introducer = "13800000002";
        me.name = "已绑定";
        // The reset drops the first dialog, so assertNoMessageDialog looks only at what comes
        // after it.
        ShadowDialog.reset();
        shadowOf(main).receiveResult(bind.intent, 1020, new Intent());
        waitFor("the page reloaded", () -> "已绑定".equals(text(main, R.id.tv_main_mine_fragment_head_name)));
        tap(main.findViewById(R.id.btn_main_mine_fragment_marketing_apply_text));
        waitApplied(main);
        assertEquals("1", marketingStatus(me));
        assertNoMessageDialog();
    }

    @Test
    public void skippingTheBindingApplies() {
        me.introducer = "";
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        MineTab.open(main);

        tap(main.findViewById(R.id.btn_main_mine_fragment_marketing_apply_text));
        // Cancel skips the binding and applies anyway.
        tap(dialogAfter(null).findViewById(R.id.btn_alert_dialog_msg_two_cancel));
        waitApplied(main);
        assertEquals("1", marketingStatus(me));
    }
}
