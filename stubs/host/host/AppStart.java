package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.altevia.o2o_app_v1.main.launch.LaunchActivity;

import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;

/**
 * Start runner (not a test, and not the real device host): runs the stand-in backend on loopback and
 * the app from LaunchActivity under Robolectric, doing the host's part only: grants what the app asks
 * for as a user tapping Allow, runs the main looper with real time passing for network replies,
 * follows each started activity, and prints each screen (activity, title, visible texts, dialogs,
 * toasts). Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * Under Robolectric the signature check refuses, so the start ends at its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static StandInServer server;
    private ShadowActivity.PermissionsRequest answered;
    private int toastsSeen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        String address = System.getProperty("altevia.server", StandInServer.DEFAULT_ADDRESS);
        try {
            server.start(URI.create(address).getPort());
        } catch (BindException e) {
            // default port taken: a free one, and the app's one address setting points at it
            server.start(0);
            System.setProperty("altevia.server", server.baseUrl());
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (asked != null) {
            shadowOf(app).grantPermissions(asked);
        }
        Activity current = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (int step = 1; current != null && step <= 20; step++) {
            settle(app, current);
            printScreen(step, current);
            Intent next = shadowOf(app).getNextStartedActivity();
            current = next == null ? null : open(next);
        }
    }

    /**
     * Runs the main looper for up to 5 s of real time or until an activity of the app is started,
     * answering the system's permission prompt with Allow.
     */
    private void settle(Application app, Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
            if (req != null && req != answered) {
                answered = req;
                shadowOf(app).grantPermissions(req.requestedPermissions);
                int[] results = new int[req.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
            }
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                shadowOf(app).getNextStartedActivity(); // the system's prompt, answered above
                continue;
            }
            if (next != null) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            System.out.println("(started outside the app: " + intent + ")");
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + c.getClassName(), e);
        }
    }

    private void printScreen(int step, Activity activity) {
        System.out.println("==== " + step + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        int titleId = activity.getResources().getIdentifier("tv_common_title_bar_title", "id", activity.getPackageName());
        View title = titleId == 0 ? null : activity.findViewById(titleId);
        if (title instanceof TextView) {
            System.out.println("title:  " + ((TextView) title).getText());
        }
        System.out.println("texts:  " + texts(activity.findViewById(android.R.id.content)));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                System.out.println("dialog: " + texts(d.getWindow().getDecorView()));
            }
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast:  " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Texts of the shown TextViews under the view (an empty EditText gives its hint in brackets). */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || !v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            if (s.isEmpty() && t instanceof EditText && t.getHint() != null) {
                s = "[" + t.getHint() + "]";
            }
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
