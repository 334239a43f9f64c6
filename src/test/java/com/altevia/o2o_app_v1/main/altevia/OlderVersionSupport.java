package com.altevia.o2o_app_v1.main.altevia;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static com.altevia.o2o_app_v1.main.altevia_v4.ApplyTestSupport.seedOrder;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.BusinessLobbyInfo;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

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
        Activity main = login(CUSTOMER, CUSTOMER_PWD);
        click(main, R.id.btn_main_home_fragment_products_apply_limit);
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

    /** The next activity the app starts (not built), checked against the class. */
    public static Intent next(Class<?> type) {
        waitFor("start of " + type.getSimpleName(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

    /** A 64x64 picture of one colour, "jpg" or "png". */
    public static byte[] picture(int rgb, String format) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
