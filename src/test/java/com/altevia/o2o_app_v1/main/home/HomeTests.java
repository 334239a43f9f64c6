package com.altevia.o2o_app_v1.main.home;

import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the home tests share: seeding orders and messages, the shown tab, dialogs, started screens. */
final class HomeTests {

    private HomeTests() {
    }

    /** Puts an order into the server's store (money fields only when applyMoney is given). */
    static JsonObject order(String customerId, String custName, String status, String step, String applyMoney, String loanMoney) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", server().store().nextId("9"));
        o.addProperty("customerId", customerId);
        o.addProperty("custName", custName);
        o.addProperty("orderStatus", status);
        o.addProperty("applyStep", step);
        if (!applyMoney.isEmpty()) {
            o.addProperty("applyMoney", Integer.parseInt(applyMoney));
            o.addProperty("loanMoney", loanMoney);
        }
        server().store().orders.put(o.get("orderId").getAsString(), o);
        return o;
    }

    static JsonObject message(String msgId, String title, String type, String status) {
        JsonObject m = new JsonObject();
        m.addProperty("msgId", msgId);
        m.addProperty("msgTitle", title);
        m.addProperty("msgContent", "内容" + msgId);
        m.addProperty("msgCreateTime", "2024-06-01 10:00");
        m.addProperty("msgType", type);
        m.addProperty("msgStatus", status);
        return m;
    }

    /** The fragment the main screen shows. */
    static Fragment tab(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_main_navigation_child_container);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for a showing dialog other than the one given and returns it. */
    static Dialog dialogAfter(final Dialog before) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the next started screen and checks its class, without building it. */
    static Intent started(Class<?> expected) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("start of " + expected.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
