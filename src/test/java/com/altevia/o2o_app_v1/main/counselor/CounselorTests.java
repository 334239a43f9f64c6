package com.altevia.o2o_app_v1.main.counselor;

import static com.altevia.o2o_app_v1.AppTestSupport.server;
import static com.altevia.o2o_app_v1.AppTestSupport.tab;
import static com.altevia.o2o_app_v1.AppTestSupport.tap;
import static com.altevia.o2o_app_v1.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altevia.o2o_app_v1.AppTestSupport;
import com.altevia.o2o_app_v1.R;
import com.google.gson.JsonObject;

import java.time.Duration;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the counselor and chat tests share: a counselor on an order, the tab, the rong:// screens. */
public final class CounselorTests {

    private CounselorTests() {
    }

    /** The employee seed account as the counselor of an order (MineCounselorEntity's fields). */
    public static JsonObject sale() {
        JsonObject sale = new JsonObject();
        sale.addProperty("counselorId", AppTestSupport.EMPLOYEE);
        sale.addProperty("counselorName", "王顾问");
        sale.addProperty("counselorMobile", AppTestSupport.EMPLOYEE);
        sale.addProperty("counselorPortrait", "head_employee.png");
        sale.addProperty("storeId", "S3101001");
        sale.addProperty("storeName", "上海徐汇营业厅");
        sale.addProperty("storeAddress", "上海市徐汇区漕溪北路100号");
        return sale;
    }

    /** Puts an order of the customer in the server's store (sale may be null). */
    public static void order(String customerId, String status, JsonObject sale) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", server().store().nextId("9"));
        o.addProperty("customerId", customerId);
        o.addProperty("orderStatus", status);
        o.addProperty("applyStep", "10");
        if (sale != null) {
            o.add("sale", sale);
        }
        server().store().orders.put(o.get("orderId").getAsString(), o);
    }

    /** Taps the counselor tab of the main screen and returns its fragment once its view is up. */
    public static <F extends Fragment> F counselorTab(Activity main, Class<F> expected) {
        switchTab(main, R.id.ll_main_navigation_bottom_tab_counselor);
        waitFor(expected.getSimpleName(), () -> expected.isInstance(tab(main)) && tab(main).isResumed());
        return expected.cast(tab(main));
    }

    /** Taps a bottom tab (after the main screen's fast-double-click interval). */
    public static void switchTab(Activity main, int tabId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(main.findViewById(tabId));
    }

    /** The next rong:// screen the app starts, resolved through the manifest's filters and built. */
    public static <T extends Activity> T openView(Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("start of " + expected.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(next, 0);
        assertNotNull("no activity for " + next.getData(), target);
        assertEquals(expected.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(expected, new Intent(next).setClassName(app, target.activityInfo.name)).setup().get();
    }

    /** The first view of the type in the tree, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a conversation or message list, made by the list's adapter, whose text holds the given text. */
    public static View row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** All texts of the tree, one a line. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        if (root instanceof TextView) {
            sb.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Logs in as the employee, lets the customer's message arrive, opens the staff tab's row of
     * that conversation (titled with the customer's name) and returns the chat screen it starts.
     */
    public static Activity staffChatWithCustomer(String message) {
        Activity main = AppTestSupport.login(AppTestSupport.EMPLOYEE, AppTestSupport.EMPLOYEE_PWD);
        waitFor("chat connected", () -> AppTestSupport.EMPLOYEE.equals(RongIMClient.getInstance().getCurrentUserId()));
        RongIMClient.getInstance().deliverMessage(AppTestSupport.EMPLOYEE, Conversation.ConversationType.PRIVATE,
                AppTestSupport.CUSTOMER, AppTestSupport.CUSTOMER, TextMessage.obtain(message));
        View tab = counselorTab(main, CounselorSelfFragment.class).getView();
        ListView list = find(tab, ListView.class);
        waitFor("customer's conversation", () -> row(list, "张小明") != null && texts(row(list, "张小明")).contains(message));
        tap(row(list, "张小明"));
        return openView(CounselorOnlineChatActivity.class);
    }

    /** The first text view of the tree showing exactly this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
