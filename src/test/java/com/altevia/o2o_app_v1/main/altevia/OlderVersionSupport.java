package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.seedOrder;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.tapApply;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the tests of the other versions' screens share: the customer at a step, explicit starts, results. */
public final class OlderVersionSupport {

    private OlderVersionSupport() {
    }

    /**
     * The seed customer's order at the step, logged in and apply tapped on home: the app holds the
     * order as the running screens leave it (the route's own start, if any, is dropped).
     */
    public static JsonObject customerAt(String step) {
        return customerWith(seedOrder(step));
    }

    /** The same for an order seeded and changed by the test. */
    public static JsonObject customerWith(JsonObject order) {
        tapApply();
        waitFor("the order details", () -> UserInfoEntity.INSTANCE.getCurV4OrderDetailEntity() != null);
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the screen the route chose is not under test here
        }
        return order;
    }

    /** The screen built from an explicit intent. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app(), type));
    }

    /** Hands the child's result to the parent that started it with the intent. */
    public static void deliver(Activity parent, Intent started, Activity child) {
        ShadowActivity c = shadowOf(child);
        shadowOf(parent).receiveResult(started, c.getResultCode(), c.getResultIntent());
        waitFor("the result", () -> true);
    }

    /** The seed stores 徐汇 (with a counselor) and 浦东 (without) as the older lists take them. */
    public static ArrayList<BusinessLobbyInfo> lobbies() {
        ArrayList<BusinessLobbyInfo> list = new ArrayList<>();
        for (String[] s : new String[][]{{"S3101001", "上海徐汇营业厅", "上海市徐汇区漕溪北路100号"},
                {"S3101002", "上海浦东营业厅", "上海市浦东新区世纪大道200号"}}) {
            BusinessLobbyInfo lobby = new BusinessLobbyInfo();
            lobby.setStoreId(s[0]);
            lobby.setStoreName(s[1]);
            lobby.setStoreAddress(s[2]);
            list.add(lobby);
        }
        return list;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
