package com.altevia.o2o_app_v1.main.mine.staff;

import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.mine.MineTab;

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
        Account a = MineTab.client(mobile, name, introducer);
        boolean overdue = "overdue".equals(status);
        MineTab.order(mobile, overdue ? "4" : status, "10").addProperty("overdue", overdue);
        return a;
    }
}
