/*
 * This Application subclass owns the process-wide services. It records each created Activity in an
 * ordered list, initialises image loading, location and RongCloud once when asked, connects to
 * RongCloud, binds a Umeng push alias, and installs an uncaught-exception handler that appends to
 * a crash log. onCreate only stores the singleton and installs the crash writer. initApp has to
 * run before locationService or the RongIM calls are used. The activities list is the shared
 * state: pushActivity and finishActivity keep it in creation order, getTopActivity reads it from
 * the end, and the finish-all paths empty it before finishing each activity. logout and exitApp
 * combine these pieces.
 */
package com.altevia.o2o_app_v1.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.main.OnRongCloudUnreadMsgStatusListener;
import com.altevia.o2o_app_v1.main.login.LoginActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.RongCloudEventUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 应用全局：初始化、Activity 栈、融云连接、推送别名、退出登录与退出应用
 */
public class App extends Application {

    /**
     * 推送别名的类型（别名为账户ID）
     */
    private static final String PUSH_ALIAS_TYPE = "o2o_account";
    /**
     * 两次按返回键退出的最长间隔（毫秒）
     */
    private static final long EXIT_INTERVAL = 2000L;

    /**
     * This is set in onCreate. It stays null before then, which is why the crash handler checks
     * it.
     */
    private static App instance = null;
    /**
     * The crash log writer is installed once per process, however many times the application is
     * created (test runners create one per test).
     */
    private static boolean crashLogWriterInstalled = false;

    /**
     * 定位服务，initApp 之后可用
     */
    public LocationService locationService = null;

    /**
     * The list is kept in creation order, with the newest activity last. Every access takes the
     * list's own lock, because activities are added and removed from their lifecycle callbacks
     * while other code may be reading it.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * This handler is bound to the main looper, so posts made from SDK callback threads run on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The flag is read and written under initApp's lock, which keeps the SDKs from being
     * initialised twice.
     */
    private boolean initialized = false;
    /**
     * A value of 0 means no back press is pending. Any other value is the elapsedRealtime of the
     * first press.
     */
    private long lastBackPressedTime = 0L;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // instance is assigned first, so the crash handler can write a log for a crash that
        // happens soon after start-up.
        installCrashLogWriter();
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * initApp 是否已运行（签名检查通过之后）
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 初始化图片加载、定位服务和融云。启动页在签名检查通过后调用；只初始化一次。
     */
    public synchronized void initApp() {
        // Calls after the first return at once. Because the method is synchronized, a second
        // thread waits and then finds the flag already set.
        if (initialized) {
            return;
        }
        // locationService stays null until this point, which is why exitApp checks it before
        // stopping it.
        Fresco.initialize(this);
        locationService = new LocationService(this);
        RongIM.init(this);
        RongCloudEventUtils.init(this);
        initialized = true;
    }

    // region ---------------------Activity 栈--------------------

    /**
     * 记录新建的 Activity（BaseActivity 与 BaseFragmentActivity 在 onCreate 中调用）
     */
    public void pushActivity(Activity activity) {
        synchronized (activities) {
            // Removing the activity before adding it means it is never listed twice, and one that
            // is already recorded moves to the top.
            activities.remove(activity);
            activities.add(activity);
        }
    }

    /**
     * 把 Activity 移出栈，还没有结束的就结束它（onDestroy 中调用时只移出）
     */
    public void finishActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
        // The list is updated under the lock, but finish is called outside it. When this runs from
        // onDestroy, the activity is already finishing, so only the removal takes effect.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * 结束栈中所有 Activity
     */
    public void finishAllActivities() {
        // The list is emptied before the activities are finished. Their later onDestroy calls to
        // finishActivity then have nothing to remove and do not finish them again.
        for (Activity activity : takeActivities(false)) {
            activity.finish();
        }
    }

    /**
     * 结束栈顶以外的所有 Activity
     */
    public void finishOtherActivities() {
        for (Activity activity : takeActivities(true)) {
            activity.finish();
        }
    }

    /**
     * 栈顶（最近创建且没有结束）的 Activity，没有时为 null
     */
    public Activity getTopActivity() {
        synchronized (activities) {
            // The search runs from the newest activity backwards and skips those already
            // finishing. For example, with [A, B, C] where C is finishing, the result is B.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 取出栈中的 Activity 并清空（keepTop 时保留栈顶那个）
     */
    private List<Activity> takeActivities(boolean keepTop) {
        synchronized (activities) {
            // getTopActivity takes the same lock again. This is allowed because Java monitors are
            // re-entrant, and it keeps the chosen top consistent with the copy made next.
            Activity top = keepTop ? getTopActivity() : null;
            List<Activity> taken = new ArrayList<>(activities);
            // For example, with [A, B, C] and keepTop true, the method returns [A, B] and leaves
            // only C in the list.
            activities.clear();
            if (top != null) {
                taken.remove(top);
                activities.add(top);
            }
            return taken;
        }
    }
    // endregion

    // region ---------------------返回与退出--------------------

    /**
     * 主界面按返回键：两秒内按两次退出应用，第一次提示
     */
    public void handleBackPressed(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        // The interval is measured with elapsedRealtime, so changing the wall clock cannot cause
        // or block an exit. For example, a first press at 10000 and a second at 11500 are 1500
        // apart, under 2000, so the app exits. A second press at 12500 would instead start a new
        // wait.
        if (lastBackPressedTime > 0 && now - lastBackPressedTime < EXIT_INTERVAL) {
            // The pending time is cleared before exiting, so a later return to this screen starts
            // again from the first press.
            lastBackPressedTime = 0L;
            exitApp(activity);
        } else {
            lastBackPressedTime = now;
            // The first press, or one that comes too late, only records its time and shows the
            // hint.
            TooltipUtils.showShortToast(activity, "再按一次退出程序");
        }
    }

    /**
     * 退出应用：停止定位，结束所有 Activity（进程留给系统回收）
     */
    public void exitApp(Context context) {
        // The check allows for the case where initApp never ran.
        if (locationService != null) {
            locationService.stop();
        }
        finishAllActivities();
        // The calling activity is finished as well. This also covers the case where it was never
        // recorded in the list or had already been taken out of it.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }
    // endregion

    // region ---------------------融云--------------------

    /**
     * 用后台发的 token 连接融云；token 无效时调用 listener.onTokenIncorrect()
     */
    public void connectRongCloud(String token,
                                 final MainNavigationFragmentActivity.MyRongCloudConnectFailedListener listener) {
        // Only onTokenIncorrect is passed back to the caller. Success and other errors are only
        // logged, so the caller gets no signal for them.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                CommonUtils.log(App.class, "RongCloud:connected userId=" + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                CommonUtils.log(App.class, "RongCloud:connect error " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                CommonUtils.log(App.class, "RongCloud:onTokenIncorrect");
                // listener may be null, in which case an invalid token is only logged.
                if (listener != null) {
                    listener.onTokenIncorrect();
                }
            }
        });
    }

    /**
     * 监听融云未读消息数，在主线程上通知
     */
    public void setUnreadMsgStatusListener(final OnRongCloudUnreadMsgStatusListener listener) {
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new RongIM.OnReceiveUnreadCountChangedListener() {
            @Override
            public void onMessageIncreased(final int count) {
                // The count is passed through the main handler, so the listener can update views
                // directly. The listener itself is not checked for null and is called when the
                // Runnable runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUnreadCountChanged(count);
                    }
                });
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM);
    }
    // endregion

    // region ---------------------登录相关--------------------

    /**
     * 登录后把推送别名绑定为账户ID。友盟没有初始化时不绑定。
     */
    public void bindPushAlias() {
        final String accountId = UserInfoEntity.INSTANCE.getUserAccountId();
        try {
            // Binding is skipped when no account is logged in or Umeng has not been initialised.
            // The try also turns a runtime failure in the push SDK into a log entry, so login is
            // never interrupted.
            if (CommonUtils.isEmpty(accountId) || !UMConfigure.getInitStatus()) {
                CommonUtils.log(App.class, "push alias not bound (no account or push not initialised)");
                return;
            }
            // The alias is the account Id under a fixed alias type. The callback only logs the
            // outcome, so a failed binding is not retried here.
            PushAgent.getInstance(this).setAlias(accountId, PUSH_ALIAS_TYPE, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    CommonUtils.log(App.class, "push alias " + accountId + " bound: " + isSuccess + " " + message);
                }
            });
        } catch (RuntimeException e) {
            // 推送不可用时登录照常进行
            CommonUtils.log(App.class, e);
        }
    }

    /**
     * 退出登录：断开融云，清除用户数据，打开登录界面并结束其它界面
     */
    public void logout() {
        // Steps run in this order: disconnect chat, then clear the user data, then find the top
        // activity. The login screen has to be started from an activity that is still alive.
        RongIM.getInstance().logout();
        UserInfoEntity.INSTANCE.clearAllData();
        Activity top = getTopActivity();
        if (top != null) {
            // When no activity is found, the login screen is not opened, but all recorded
            // activities are still finished.
            LoginActivity.startWithTag(top, LoginActivity.TAG_EXIT);
        }
        // 登录界面此时还没有创建，不在栈中，所以不会被结束
        finishAllActivities();
    }
    // endregion

    /**
     * 未捕获的异常写入崩溃日志文件（下次启动时上传），再交给系统原来的处理
     */
    private static synchronized void installCrashLogWriter() {
        if (crashLogWriterInstalled) {
            return;
        }
        crashLogWriterInstalled = true;
        // The previous default handler is captured before it is replaced, so a crash can still be
        // passed on to it.
        final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The log is written first and the crash is then handed to the previous handler.
                // The system's normal crash handling still follows the write.
                if (instance != null) {
                    instance.writeCrashLog(thread, throwable);
                }
                if (systemHandler != null) {
                    systemHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private void writeCrashLog(Thread thread, Throwable throwable) {
        File file = new File(CommonUtils.getLogFilePath());
        File dir = file.getParentFile();
        // If the log directory is missing and cannot be created, the crash goes unrecorded and the
        // handler moves on to delegation.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        PrintWriter writer = null;
        try {
            // FileWriter opens the file in append mode, so each crash adds a new entry after the
            // earlier ones. The catch below covers only a failure to open it, because PrintWriter
            // does not throw IOException on writes.
            writer = new PrintWriter(new FileWriter(file, true));
            writer.println(new Date() + " thread " + thread.getName() + " version "
                    + CommonUtils.getVersionName(this));
            // The stack trace follows a header line made of the time, the thread name and the
            // version name. The blank line after it separates one entry from the next.
            throwable.printStackTrace(writer);
            writer.println();
        } catch (IOException e) {
            CommonUtils.log(App.class, e);
        } finally {
            // The writer is closed in finally, which flushes the entry even though the process is
            // about to end.
            if (writer != null) {
                writer.close();
            }
        }
    }
}
