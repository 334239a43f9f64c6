package com.altevia.o2o_app_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.main.login.LoginActivity;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.android.volley.RequestQueue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/**
 * What every test of a job needs: the stand-in server on a free loopback port (the app's one address
 * setting pointed at it before any app class reads it), the app as LaunchActivity leaves it behind the
 * signature check, a way to let the main looper and the network run, and a login through LoginActivity.
 */
public final class AppTestSupport {

    /** Seed accounts of stubs/server/backend/data.json. */
    public static final String CUSTOMER = "13800000001", CUSTOMER_PWD = "cust123456";
    public static final String AGENCY = "13800000002", AGENCY_PWD = "agency123456";
    public static final String EMPLOYEE = "13800000003", EMPLOYEE_PWD = "staff123456";
    public static final String SALES = "13800000004", SALES_PWD = "sales123456";

    private static StandInServer server;

    private AppTestSupport() {
    }

    /** The running stand-in server (started on first use). */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                System.setProperty("altevia.server.quiet", "true");
                StandInServer s = new StandInServer();
                s.start(0);
                System.setProperty("altevia.server", s.baseUrl());
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * A fresh server store, the permissions a user grants, and what LaunchActivity does after the
     * signature check (App.initApp). Call from @Before.
     */
    public static void startApp() {
        server().reset();
        Application app = RuntimeEnvironment.getApplication();
        try {
            String[] asked = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // the user singleton, the city cache and the request queue outlive a test in the same JVM; a new process
        // starts with them empty (a reply an earlier test left unhanded would hold back its requests' twins)
        com.altevia.o2o_app_v1.entities.UserInfoEntity.INSTANCE.clearAllData();
        com.altevia.o2o_app_v1.entities.sentities.SListViewDataFactory.jsonCache.setLength(0);
        try {
            Field queue = HttpUtil.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            RequestQueue left = (RequestQueue) queue.get(null);
            if (left != null) {
                left.stop();
                queue.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        App.getInstance().initApp();
    }

    /** Runs the main looper, with real time passing, until the condition holds (30 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts (app-wide list) and checks its class, without building it. */
    public static Intent started(Class<?> expected) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("start of " + expected.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next.getComponent());
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Waits for the next activity the app starts, checks its class and builds it from that intent. */
    public static <T extends Activity> T follow(Class<T> expected) {
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    /** Waits for a toast and returns the latest one's text. */
    public static String toast() {
        waitFor("a toast", () -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the action and returns the toast it leads to (one shown after this call's start). */
    public static String toastOf(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue("view " + activity.getResources().getResourceEntryName(id) + " disabled", v.isEnabled());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife drops the next click until this runs
    }

    /** Taps a view and lets the main looper run (ButterKnife drops a second click until it does); no enabled check. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text a TextView shows: the view itself, or by id under a view, on a screen or in a dialog. */
    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    public static String text(Dialog d, int id) {
        return text(d.findViewById(id));
    }

    /** The fragment the main screen (MainNavigationFragmentActivity) shows. */
    public static Fragment tab(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_main_navigation_child_container);
    }

    /**
     * Logs in through LoginActivity as the user does and returns the main screen it opens
     * (MainNavigationFragmentActivity).
     */
    public static Activity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_activity_phone_text, mobile);
        type(login, R.id.et_login_activity_password_text, password);
        click(login, R.id.btn_login_activity_login_button);
        return follow(com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity.class);
    }

    /** The message of the latest dialog TooltipUtils showed (layout alert_dialog_msg; not the loading dialog). */
    public static String dialogMessage() {
        assertNotNull("no dialog shown", ShadowAlertDialog.getLatestAlertDialog());
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_alert_dialog_msg_msg)).getText().toString();
    }

    /** Taps a button of that dialog: R.id.btn_alert_dialog_msg_one_ok, _two_ok or _two_cancel. */
    public static void clickDialog(int buttonId) {
        ShadowAlertDialog.getLatestAlertDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a showing dialog other than the one given (any kind, the loading dialog too) and returns it. */
    public static Dialog dialogAfter(Dialog before) {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The page at the address, as the server answers it. */
    public static String page(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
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
}
