/*
 * Exercises the customer's notification list and details against a message list shared with the
 * server's store. setUp installs a fresh empty list as CUSTOMER's messages, so each test's seeding
 * and the server's deletions and status changes all show in the list the assertions read. openList
 * logs in, waits for the home data, taps the home title bar and builds the started list activity.
 * It must run before back and mark, which use the main activity it stores. back finishes the list
 * and delivers its result to the main activity; mark then reads the home unread indicator.
 */
package com.altevia.o2o_app_v1.main.home;

import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER;
import static com.altevia.o2o_app_v1.AppTestSupport.CUSTOMER_PWD;
import static com.altevia.o2o_app_v1.AppTestSupport.dialogAfter;
import static com.altevia.o2o_app_v1.AppTestSupport.login;
import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.startApp;
import static com.altevia.o2o_app_v1.AppTestSupport.started;
import static com.altevia.o2o_app_v1.AppTestSupport.tab;
import static com.altevia.o2o_app_v1.AppTestSupport.text;
import static com.altevia.o2o_app_v1.AppTestSupport.toast;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static com.altevia.o2o_app_v1.main.home.HomeTests.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.altevia.o2o_app_v1.R;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notification list (HomeNotificationActivity) and one notification's details. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The same list object the server's store holds for CUSTOMER, so assertions see the server's
     * changes directly.
     */
    private List<JsonObject> messages;
    /**
     * Set only by openList; mark and back read it.
     */
    private Activity main;

    @Before
    public void setUp() {
        startApp();
        messages = new CopyOnWriteArrayList<>();
        server().store().messages.put(CUSTOMER, messages);
    }

    /** Pages of ten, load more, pull to refresh, and the unread state handed back to the home tab. */
    @Test
    public void listPagesRefreshesAndReturnsTheUnreadStateHome() {
        // Added from M13 down to M1, all type "1" and read, so the list starts at M13. Thirteen
        // messages give a page of ten and then three more.
        for (int i = 13; i >= 1; i--) {
            messages.add(message("M" + i, "消息" + i, "1", "1"));
        }
        HomeNotificationActivity list = openList();
        // Every seeded message is read, so the mark starts hidden.
        assertEquals(View.GONE, mark());
        waitFor("first page", () -> rows(list).getCount() == 10);
        list.findViewById(R.id.btn_home_notification_activity_more).performClick();
        waitFor("second page", () -> rows(list).getCount() == 13);
        // Index 12 is the last of the thirteen rows, the message added last.
        assertEquals("消息1", ((com.altevia.o2o_app_v1.entities.HomeNotificationEntity) rows(list).getItem(12)).getMsgTitle());

        // A new unread message goes to the front. The refresh must drop back to a single page of
        // ten with it on top, not append to the thirteen rows.
        messages.add(0, message("M14", "新消息", "1", "0"));
        pullDown(listView(list));
        waitFor("refresh", () -> rows(list).getCount() == 10 && "新消息".equals(text(row(list, 0), R.id.tv_list_home_noti_activity_item_title)));

        back(list);
        // The unread state comes only through the list's result handed on in back, so the mark
        // turns visible once that result arrives.
        assertEquals(View.VISIBLE, mark());
    }

    /** An unread message opens in full, is marked read on the server, and the home mark goes. */
    @Test
    public void openingAnUnreadMessageShowsItAndMarksItRead() {
        // M2 is unread with type "0", M1 is read. One unread message is enough to show the mark
        // before the list opens.
        messages.add(message("M2", "奖励到账", "0", "0"));
        messages.add(message("M1", "欢迎", "1", "1"));
        HomeNotificationActivity list = openList();
        assertEquals(View.VISIBLE, mark());
        waitFor("list", () -> rows(list).getCount() == 2);
        row(list, 0).performClick();
        // The details activity is built from the intent the row click started, so it gets the same
        // extras the app passed.
        HomeNotificationDetailsActivity details = Robolectric.buildActivity(HomeNotificationDetailsActivity.class,
                started(HomeNotificationDetailsActivity.class)).setup().get();
        assertEquals("奖励到账", text(details.getWindow().getDecorView(), R.id.tv_home_notification_details_activity_title));
        assertEquals("内容M2", text(details.getWindow().getDecorView(), R.id.tv_home_notification_details_activity_message));
        assertEquals("2024-06-01 10:00", text(details.getWindow().getDecorView(), R.id.tv_home_notification_details_activity_time));
        // Opening the message sets its status to "1" on the server; the test polls the shared list
        // for it.
        waitFor("read on the server", () -> "1".equals(messages.get(0).get("msgStatus").getAsString()));
        // type "0" offers the confirm button
        details.findViewById(R.id.btn_home_notification_details_activity_comfirm).performClick();
        assertEquals(details.getString(R.string.toast_withdraw), toast());

        back(list);
        // No unread message is left, so the returned result hides the mark.
        assertEquals(View.GONE, mark());
    }

    /** Long press deletes one (the row does not also open) and the next one comes back; the dustbin deletes all. */
    @Test
    public void longPressDeletesOneAndDustbinDeletesAll() {
        // Twelve read messages, M12 first: a full first page of ten and two more on the server.
        for (int i = 12; i >= 1; i--) {
            messages.add(message("M" + i, "消息" + i, "1", "1"));
        }
        HomeNotificationActivity list = openList();
        waitFor("first page", () -> rows(list).getCount() == 10);
        // performLongClick returns true only when a listener consumed the press.
        assertTrue("long press consumed", row(list, 0).performLongClick());
        dialogAfter(null).findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        // Deleting M12 leaves 11 on the server. The list reloads its first page, now M11 to M2, so
        // the count stays at ten with M2 last.
        waitFor("deleted", () -> messages.size() == 11 && "消息11".equals(text(row(list, 0), R.id.tv_list_home_noti_activity_item_title)));
        assertEquals(10, rows(list).getCount());
        assertEquals("消息2", text(row(list, 9), R.id.tv_list_home_noti_activity_item_title));
        // deleted elsewhere meanwhile: the server's refusal shows, the row stays
        messages.remove(0);
        row(list, 0).performLongClick();
        dialogAfter(null).findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        assertEquals("消息不存在", toast());
        assertEquals("消息11", text(row(list, 0), R.id.tv_list_home_noti_activity_item_title));

        // The dustbin is the right-hand view of the list's title bar; it is visible while rows
        // exist.
        View dustbin = list.findViewById(R.id.tb_home_notification_titlebar).findViewById(R.id.tv_common_title_bar_right);
        assertEquals(View.VISIBLE, dustbin.getVisibility());
        dustbin.performClick();
        dialogAfter(null).findViewById(R.id.btn_alert_dialog_msg_two_ok).performClick();
        waitFor("all deleted", () -> messages.isEmpty() && rows(list).getCount() == 0);
        // The dustbin is hidden once no message is left.
        assertEquals(View.GONE, dustbin.getVisibility());
    }

    /** Logs in as the customer and opens the list from the home tab's title bar. */
    private HomeNotificationActivity openList() {
        // Logging in again per test gives a fresh main activity, kept in the field for back and
        // mark.
        main = login(CUSTOMER, CUSTOMER_PWD);
        // The title bar is tapped only after the home data has loaded.
        waitFor("home data", () -> !text(tab(main).getView(), R.id.tv_main_home_fragment_history_credit_state).isEmpty());
        tab(main).getView().findViewById(R.id.tb_main_home_fragment_titlebar).findViewById(R.id.tv_common_title_bar_right).performClick();
        Intent open = started(HomeNotificationActivity.class);
        // started only returns the intent, so the list activity is built from it here.
        HomeNotificationActivity list = Robolectric.buildActivity(HomeNotificationActivity.class, open).setup().get();
        // The list keeps the very intent the main activity started. back passes it to
        // receiveResult, which matches it against the started intent to find the request code.
        list.setIntent(open);
        return list;
    }

    /** Back from the list: its result reaches the main screen as the system hands it on. */
    private void back(HomeNotificationActivity list) {
        // Back must finish the list; its result code and data are then read from the shadow and
        // delivered by hand.
        list.onBackPressed();
        assertTrue(list.isFinishing());
        shadowOf(main).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private int mark() {
        return tab(main).getView().findViewById(R.id.tb_main_home_fragment_titlebar)
                .findViewById(R.id.v_common_title_bar_unread).getVisibility();
    }

    /**
     * The list's ListView; the rows sit behind a header adapter.
     */
    private static ListView listView(Activity list) {
        return (ListView) list.findViewById(R.id.lv_home_notification_listview);
    }

    /**
     * Before any data the ListView may have no adapter; an empty ArrayAdapter is returned so
     * getCount gives 0. Otherwise the header wrapper is unwrapped, so positions and counts cover
     * message rows only, without headers or footers.
     */
    private static ListAdapter rows(Activity list) {
        ListAdapter a = listView(list).getAdapter();
        return a == null ? new android.widget.ArrayAdapter<String>(list, 0) : ((HeaderViewListAdapter) a).getWrappedAdapter();
    }

    /**
     * Builds a new row view from the adapter with no view to recycle. Its listeners are the
     * adapter's own, so clicks and long presses on it act as on a shown row.
     */
    private static View row(Activity list, int position) {
        return rows(list).getView(position, null, listView(list));
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pullDown(ListView lv) {
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 460; y += 50) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 460, 0));
    }
}
