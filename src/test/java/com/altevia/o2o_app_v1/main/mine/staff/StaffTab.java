package com.altevia.o2o_app_v1.main.mine.staff;

import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Account;

/** What the staff and agent "mine" tests share: the tab as the user opens it, customers with orders. */
public final class StaffTab {

    private StaffTab() {
    }

    /**
     * AppTestSupport.startApp, and the user singleton as a new process has it: its in-memory fields
     * (the sale block, the counts, the higher agent) would otherwise carry an earlier test's values.
     */
    public static void start() {
        startApp();
        UserInfoEntity.INSTANCE.clearAllData();
    }

    /** Taps the mine tab of the main screen and waits until the page has its server data (the position in the name). */
    public static void open(Activity main) {
        main.findViewById(R.id.ll_main_navigation_bottom_tab_mine).performClick();
        waitFor("staff mine page", () -> main.findViewById(R.id.tv_main_mine_soaf_name) != null
                && text(main, R.id.tv_main_mine_soaf_name).contains(" - "));
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a view and lets the main looper run (ButterKnife drops a second click until it does). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next started screen and checks its class, without building it. */
    public static Intent started(Class<?> expected) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("start of " + expected.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for a showing dialog whose view of this id shows the text (any text if null); the loading dialog comes and goes meanwhile. */
    public static Dialog dialogWith(int id, String text) {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null && (text == null || text.equals(text(d.getWindow().getDecorView(), id)))) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A customer introduced by the given account, with a latest order of this status ("overdue" for an overdue repayment). */
    public static Account customer(String mobile, String name, String introducer, String status) {
        Account a = new Account();
        a.id = mobile;
        a.mobile = mobile;
        a.password = "pwd123456";
        a.name = name;
        a.introducer = introducer;
        server().store().addAccount(a);
        JsonObject o = new JsonObject();
        o.addProperty("orderId", server().store().nextId("9"));
        o.addProperty("customerId", mobile);
        o.addProperty("orderStatus", "overdue".equals(status) ? "4" : status);
        o.addProperty("overdue", "overdue".equals(status));
        o.addProperty("applyStep", "10");
        o.addProperty("applyMoney", "50000");
        o.addProperty("city", "上海");
        o.addProperty("applyTime", "2024-05-01");
        server().store().orders.put(o.get("orderId").getAsString(), o);
        return a;
    }
}
