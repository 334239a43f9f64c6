/*
 * Drives LaunchActivity under Robolectric against the backend reached through server(), and checks
 * each way start-up can end: the signature refusal, the no-network dialog, the permission dialogs,
 * the startup data with routing to guide, login or main, the update prompt, and the unreachable
 * server. The signature check stops every launch here, so the flows beyond it go through
 * launchBehindTheCheck. That helper calls the private loadStartupData by reflection on an activity
 * already resting at the signature dialog. Screens are picked up with follow, dialogs are read
 * with dialogMessage and pressed with clickDialog, and answer feeds a finished screen's result
 * back to the splash.
 */
package com.altevia.o2o_app_v1.main.launch;

import static com.altevia.o2o_app_v1.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.ApkInfoEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.main.login.LoginActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.SharedPreUtils;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Start-up, the update prompt and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * These are the three runtime permissions start-up asks for; the tests deny or grant them
     * together, so each request they answer has three entries.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void setUp() {
        // startApp runs before the application is taken, so app is the application as startApp
        // left it.
        startApp();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() runs create, start and resume, so whatever start-up shows is already on screen when
     * this returns.
     */
    private static LaunchActivity launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /**
     * The signature check refuses every build made here; behind it LaunchActivity goes on as its
     * passing branch does: App.initApp() (done by startApp) and then loadStartupData().
     */
    private static LaunchActivity launchBehindTheCheck() throws Exception {
        LaunchActivity launch = launch();
        // loadStartupData is private, so it is looked up and made accessible first; it then runs
        // on the activity that stopped at the signature dialog.
        Method m = LaunchActivity.class.getDeclaredMethod("loadStartupData");
        m.setAccessible(true);
        // Any exception thrown inside loadStartupData reaches the caller wrapped in an
        // InvocationTargetException, which is why the tests using this helper declare throws
        // Exception.
        m.invoke(launch);
        return launch;
    }

    /**
     * With network and permissions as startApp leaves them, start-up stops at the one-button
     * signature dialog. Its OK only finishes the activity and starts no other screen.
     */
    @Test
    public void startEndsAtTheSignatureDialog() {
        LaunchActivity launch = launch();
        assertEquals("您安装的软件存在非法签名,请从各大应用市场下载本软件!", dialogMessage());
        // No crash log has reached the server; the upload seen in the startup-data test happens
        // only behind the check.
        assertTrue(server().store().crashLogs.isEmpty());
        clickDialog(R.id.btn_alert_dialog_msg_one_ok);
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheNetworkDialogOpensSettingsAndExits() {
        // With no active network the connectivity check fails before any permission request, which
        // the null last-requested permission below confirms.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LaunchActivity launch = launch();
        assertEquals(app.getString(R.string.dialog_network_disconnected), dialogMessage());
        assertNull(shadowOf(launch).getLastRequestedPermission());
        // The two-button dialog's OK both opens the wireless settings and finishes the splash.
        clickDialog(R.id.btn_alert_dialog_msg_two_ok);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void permissionExplainRationaleDeniedAndNeverAskPaths() {
        // All three permissions start out denied, so start-up shows its own explanation dialog
        // before it asks the system.
        shadowOf(app).denyPermissions(PERMISSIONS);
        String explain = "为了软件能正常使用，需要获取存储和手机信息权限，否则软件无法使用";
        // There is one denial per requested permission. The callback is fed by hand because
        // Robolectric never answers a permission request itself.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // the explanation's quit button exits
        LaunchActivity launch = launch();
        assertEquals(explain, dialogMessage());
        clickDialog(R.id.btn_alert_dialog_msg_two_cancel);
        assertTrue(launch.isFinishing());

        // OK asks the system; denied with "never ask again" → dialog whose OK opens the app's settings
        launch = launch();
        clickDialog(R.id.btn_alert_dialog_msg_two_ok);
        // The request code and permissions are taken from the request the activity actually made,
        // so the hand-fed callback matches it.
        ShadowActivity.PermissionsRequest asked = shadowOf(launch).getLastRequestedPermission();
        launch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // startsWith is used because the message continues past this first sentence.
        assertTrue(dialogMessage().startsWith("无法打开软件，请检查是否开启了存储，手机信息等相关权限。"));
        clickDialog(R.id.btn_alert_dialog_msg_two_ok);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(launch.isFinishing());

        // once refused, the rationale comes first; its cancel is a denial: toast and exit
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        launch = launch();
        clickDialog(R.id.btn_alert_dialog_msg_two_ok);
        assertEquals("我们需要存储，手机信息权限，给用户提供更好的服务", dialogMessage());
        clickDialog(R.id.btn_alert_dialog_msg_two_cancel);
        assertEquals("无法打开软件，请检查是否开启了存储，手机信息等相关权限", toast());
        assertTrue(launch.isFinishing());

        // the rationale's grant asks again; granted → the signature check
        launch = launch();
        // The first OK passes the explanation and the second passes the rationale, since the
        // rationale flag set above is still on.
        clickDialog(R.id.btn_alert_dialog_msg_two_ok);
        clickDialog(R.id.btn_alert_dialog_msg_two_ok);
        asked = shadowOf(launch).getLastRequestedPermission();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // new int[3] holds only zeros, which is PERMISSION_GRANTED for each entry; the shadow
        // grants them as well, so a later permission check agrees.
        launch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        assertEquals("您安装的软件存在非法签名,请从各大应用市场下载本软件!", dialogMessage());
    }

    /**
     * A crash log left on storage is uploaded and removed during loadStartupData, which also
     * stores the files address and the dictionary data. The first run shows the guide, a run with
     * the guide seen goes to login, and a stored token goes to the main tabs.
     */
    @Test
    public void startupDataThenGuideLoginOrMainByStoredState() throws Exception {
        // External storage is marked mounted and the crash log is written before launch, so
        // start-up has a log to upload.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File log = new File(CommonUtils.getLogFilePath());
        log.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(log)) {
            w.write("java.lang.IllegalStateException: boom");
        }
        // The files address is emptied so that the wait below can only succeed once start-up has
        // set it from the server.
        InterfaceConfig.avatarBaseUrl = "";

        LaunchActivity launch = launchBehindTheCheck();
        // The guide comes first because nothing has marked it as passed yet.
        LaunchIntroduceActivity guide = follow(LaunchIntroduceActivity.class);
        assertTrue(launch.isFinishing());
        // the jump waits for the version and dictionaries alone: the upload and the files address may still be out
        waitFor("the log's upload", () -> !log.exists());
        // The server holds the log file's full text.
        assertEquals("java.lang.IllegalStateException: boom", server().store().crashLogs.get(0));
        waitFor("the files address", () -> (server().baseUrl() + "/files").equals(InterfaceConfig.avatarBaseUrl));
        SharedPreUtils prefs = SharedPreUtils.getInstance();
        // The dictionary version and its data are cached in preferences, and the data holds one of
        // the server's dictionary entries.
        assertEquals("1", prefs.getString(UserInfoEntity.KEY_APP_ENUM_VERSION, ""));
        assertTrue(prefs.getString(UserInfoEntity.KEY_APP_ENUM_INFO, "").contains("高中及以下"));

        // the guide: skip records it as seen and goes to login
        assertEquals("1/" + app.getResources().getStringArray(R.array.f2_launch_introduce_titles).length,
                ((TextView) guide.findViewById(R.id.tv_launch_introduce_activity_indicator)).getText().toString());
        guide.findViewById(R.id.tv_launch_introduce_activity_skip).performClick();
        follow(LoginActivity.class);
        // Skipping the guide sets the flag that lets later starts bypass it.
        assertTrue(UserInfoEntity.INSTANCE.getUserGuidePassed());

        // guide seen, no token → login; a stored token → the main tabs
        launchBehindTheCheck();
        follow(LoginActivity.class);
        // A token in UserInfoEntity is enough for the next start to choose the main tabs.
        UserInfoEntity.INSTANCE.setUserLoginToken("stored-token");
        launchBehindTheCheck();
        // This jump is awaited before the started activity is read, unlike the two jumps above.
        waitFor("main", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainNavigationFragmentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A newer server version opens UpdateViewActivity for a result. Choosing later lets the splash
     * go on to login, because the guide is marked passed. Choosing update enqueues a download, and
     * the splash finishes only on the completion broadcast.
     */
    @Test
    public void newerVersionOpensTheUpdatePromptLaterGoesOnUpdateDownloads() throws Exception {
        // The server offers version code 61 with an apk path and release notes; 61 must be above
        // the app's own version for the prompt to open.
        server().store().setAppVersion("android", 61, "/files/o2o_app_61.apk", "修复若干问题", false);
        UserInfoEntity.INSTANCE.setUserGuidePassed();

        // later: the splash goes on
        LaunchActivity launch = launchBehindTheCheck();
        UpdateViewActivity update = follow(UpdateViewActivity.class);
        // The server's version info reaches the update screen as a serializable extra.
        ApkInfoEntity apk = (ApkInfoEntity) update.getIntent().getSerializableExtra("s_tag_intent");
        assertEquals(61, apk.getAppVersionCode());
        assertEquals("修复若干问题", ((TextView) update.findViewById(R.id.tv_update_view_activity_notes)).getText().toString());
        update.findViewById(R.id.btn_update_view_activity_later).performClick();
        // The update screen finishes with RESULT_OK, and passing that result back is what lets the
        // splash continue.
        answer(launch, update);
        follow(LoginActivity.class);

        // update: the apk downloads where LaunchActivity looks for it; the splash waits for the download
        launch = launchBehindTheCheck();
        update = follow(UpdateViewActivity.class);
        update.findViewById(R.id.btn_update_view_activity_update).performClick();
        // Request 0 is the first download enqueued; its URL is the server's base URL joined to the
        // stored apk path.
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(server().baseUrl() + "/files/o2o_app_61.apk", shadowOf(request).getUri().toString());
        // The destination is the file built from getApkDownloadDir and getApkFileName("61"), the
        // place where LaunchActivity looks for the apk.
        assertEquals(Uri.fromFile(new File(CommonUtils.getApkDownloadDir() + CommonUtils.getApkFileName("61"))),
                shadowOf(request).getDestination());
        answer(launch, update);
        // After the result, the splash shows the downloading dialog instead of moving on.
        assertEquals(app.getString(R.string.dialog_title_info_is_downloading_new_apk), dialogMessage());
        // Three seconds of main-looper time pass with no screen started, so no timer of that
        // length moves the splash on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The completion broadcast is delivered when the looper idles, and only then does the
        // splash finish.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launch.isFinishing());
    }

    /** What the system does when the screen started for a result finishes. */
    private static void answer(LaunchActivity launch, Activity screen) {
        // RESULT_OK is checked first, so a screen that finished any other way fails here instead
        // of being passed back.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // receiveResult calls the splash's onActivityResult with the screen's own start intent,
        // which ties the result to the request it answers.
        shadowOf(launch).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * With the server stopped, the startup data cannot load and a one-button service dialog
     * appears; its OK finishes the splash without starting any screen.
     */
    @Test
    public void unreachableServerShowsTheServiceDialog() throws Exception {
        // The port is kept so the server restarts where the app expects to find it, and the
        // finally block restarts it even when an assertion fails.
        int port = server().port();
        server().stop();
        try {
            LaunchActivity launch = launchBehindTheCheck();
            // The failure arrives asynchronously, hence the wait; startsWith is used because the
            // message continues after its opening.
            waitFor("the error dialog", () -> dialogMessage().startsWith("暂时无法提供服务"));
            clickDialog(R.id.btn_alert_dialog_msg_one_ok);
            assertTrue(launch.isFinishing());
        } finally {
            server().start(port);
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
