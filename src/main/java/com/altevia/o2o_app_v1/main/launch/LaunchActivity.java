/*
 * Gates entry to the app through a splash screen. It checks the network, then the runtime
 * permissions and the package signature, then fires startup requests for asset URLs, the crash-log
 * upload, the apk version list and the data dictionaries. Each successful reply updates the shared
 * flags and calls navigateNext. navigateNext waits until the dictionaries and the version check
 * are both done and no update download has taken over, then routes onward after at least two
 * seconds of splash. A newer server apk diverts into UpdateViewActivity, whose result either
 * releases navigation or leaves the screen waiting for a download-complete broadcast.
 */
package com.altevia.o2o_app_v1.main.launch;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.ApkInfoEntity;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.global.AppConfig;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.MainNavigationFragmentActivity;
import com.altevia.o2o_app_v1.main.login.LoginActivity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;
import com.altevia.o2o_app_v1.utils.JsonUtils;
import com.altevia.o2o_app_v1.utils.SharedPreUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.utils.net.RequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation pairs with LaunchActivityPermissionsDispatcher, which calls the annotated methods
 * below from the same package, so those methods must not be made private.
 */
@RuntimePermissions
public class LaunchActivity extends BaseActivity {

    // 启动显示时间
    private int startTime;

    /**
     * Only the difference endTime - startTime is used; both are truncated to int, but int
     * subtraction wraps, so the difference stays correct while the real gap is under about 24
     * days.
     */
    private int endTime;

    /**
     * Set by the first failing request, so several parallel startup requests failing together show
     * only one exit dialog.
     */
    private boolean errorShown = false;

    /**
     * Holds the saved dictionary under APP_ENUM_INFO and its version under APP_ENUM_VERSION;
     * assigned in initData before any request can answer.
     */
    SharedPreUtils prefs;

    private Intent launchIntent;

    // 定义需要同步的数据
    private static final int REQUEST_VERSION = 1001, REQUEST_DICTIONARIES = 1002, REQUEST_APK_VERSION = 1003, REQUEST_ASSETS_URL = 1004;

    // 本地app版本号
    private int currentVersionCode;

    // 添加Handler
    Handler handler = new Handler();

    // 是否网络出错发生
    private boolean networkError = false;

    // 无论是取本地或者服务器版本号成功都表示为true
    private boolean versionChecked = false;

    // 字典是否已经同步完毕
    private boolean dictionariesLoaded;

    // 加载的字典版本缓存
    private int savedEnumVersion;

    // apk版本实体
    private ApkInfoEntity apkInfo = null;

    /**
     * Holds the local file path when an apk for the server version is already on disk, and is
     * replaced by the remote download URL once an update is needed.
     */
    private String apkDownloadPath;

    // 下载广播
    private OnCompleteReceiver downloadReceiver = null;

    /**
     * When true, an update download owns the flow and navigateNext does nothing; it is set when a
     * download for the same URL is already running, or when UpdateViewActivity returns isFinish,
     * which defaults to true.
     */
    private boolean downloadFinished = false;

    /**
     * True only when the apk for the server version was found on disk and is not being downloaded;
     * checkApkUpdate sets it back to false before opening the update screen.
     */
    private boolean apkDownloaded = false;

    /**
     * Minimum splash time in milliseconds, counted from checkNetworkAndStart.
     */
    private final int splashDuration = 2000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run first, because the requests started from checkNetworkAndStart and
        // their callbacks use prefs and the HTTP helper settings made there.
        initData();
        checkNetworkAndStart();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        launchIntent = new Intent();

        // The helper's loading flag is switched off here and again before each request, so all
        // startup calls run with it off.
        mHttpUtil.setLoadingEnabled(false);
        prefs = SharedPreUtils.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is only created in onActivityResult, so it is null unless an update
        // download was started; unregistering a receiver that was never registered would throw.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }

        if (handler != null) {
            // Drops any pending delayed navigation, so it cannot start another screen after this
            // one is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 判断网络...并相关处理
     */
    private void checkNetworkAndStart() {
        // Timing starts before the permission dialogs, so time spent in them counts toward the
        // two-second minimum.
        startTime = (int) System.currentTimeMillis();
        if (!HttpUtil.isNetworkAvailable(App.getInstance().getApplicationContext())) {
            // 如果网络不可用，则网络设置提示框
            TooltipUtils.showDialog(
                    this,
                    null,
                    getString(R.string.dialog_network_disconnected),
                    wirelessSettingsListener,
                    quitListener,
                    getString(R.string.dilaog_btn_setting),
                    getString(R.string.dialog_title_quit_app),
                    false, false);

            // Set only when offline; it skips checkPermissions below, and both dialog buttons
            // leave the app, so no startup request is sent in this case.
            networkError = true;
        }

        if (!networkError && !versionChecked) {
            // 检测权限等...
            checkPermissions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 加载同步数据
     */
    private void loadStartupData() {
        // app资源地址
        requestAssetsUrl();

        // 上传日志
        uploadFile();
        // 获取app版本信息，包括原生apk和数据字典
        requestApkVersion();
        // 同步数据字典
        requestDictionaries();
    }

    /**
     * 检查和请求运行时权限
     */
    private void checkPermissions() {
        // With all three permissions already held, the dispatcher is called directly and grants at
        // once; otherwise an explanation dialog comes first, its OK button starts the system
        // request and its other button exits.
        if (
                CommonUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && CommonUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        && CommonUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)
                ) {
            LaunchActivityPermissionsDispatcher.startWithPermissionCheck(this);
        } else {
            TooltipUtils.showDialog(this
                    , getString(R.string.dialog_info_title_hint)
                    , "为了软件能正常使用，需要获取存储和手机信息权限，否则软件无法使用"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LaunchActivityPermissionsDispatcher.startWithPermissionCheck(LaunchActivity.this);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            App.getInstance().exitApp(LaunchActivity.this);
                        }
                    }, getString(R.string.dialog_btn_ok), getString(R.string.dialog_title_quit_app), false, false);
        }
    }

    /**
     * 版本检查
     */
    private void requestVersionCheck() {
        // The params map is sent empty; the reply is handled by handleVersionResponse through the
        // REQUEST_VERSION code.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // 请求接口
        mHttpUtil.putJson(HttpUtil.buildDomainUrl("/common/app/version"), params, new CommRequestListener(REQUEST_VERSION));
    }

    /**
     * 请求字典数据
     */
    private void requestDictionaries() {
        mHttpUtil.setLoadingEnabled(false);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // The reply comes back with REQUEST_DICTIONARIES, which saves the dictionary and marks it
        // loaded.
        mHttpUtil.get(
                HttpUtil.buildDomainUrl("/common/dictionaries")
                , new CommRequestListener(REQUEST_DICTIONARIES));
    }

    /**
     * 请求版本更新数据
     */
    private void requestApkVersion() {
        mHttpUtil.setLoadingEnabled(false);
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Uses the same version endpoint as requestVersionCheck, but with GET and
        // REQUEST_APK_VERSION, so the reply is parsed as an apk list by checkApkUpdate.
        mHttpUtil.get(
                HttpUtil.buildDomainUrl("/common/app/version")
                , new CommRequestListener(REQUEST_APK_VERSION));
    }

    /**
     * 请求app的资源相关地址信息
     */
    private void requestAssetsUrl() {
        mHttpUtil.setLoadingEnabled(false);
        // The reply only updates InterfaceConfig.avatarBaseUrl and sets no flag, so navigation
        // does not wait for it.
        mHttpUtil.get(
                HttpUtil.buildDomainUrl("/common/assets/url")
                , new CommRequestListener(REQUEST_ASSETS_URL));
    }

    /**
     * 上传客户端日志文件
     *
     */
    private void uploadFile() {
        // The log upload runs only when storage is available and the log exists. If reading fails,
        // nothing is sent and the log is kept. Its result does not gate navigation.
        if (CommonUtils.isExternalStorageAvailable() && CommonUtils.fileExists(CommonUtils.getLogFilePath())) {
            mHttpUtil.setLoadingEnabled(false);
            Map<String, Object> params = new WeakHashMap<>();
            try {
                // The log file's contents are read in full and sent under the file parameter.
                params.put("file", CommonUtils.readStream(new FileInputStream(CommonUtils.getLogFilePath())));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // This upload has its own listener rather than CommRequestListener, so neither its
            // success nor its failure touches the navigation flags or the error dialog.
            mHttpUtil.sendCrashLog(1
                    , HttpUtil.buildDomainUrl("/common/fileupload/android")
                    , params, new RequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            CommonUtils.log(LoginActivity.class, result);
                            String filePath = CommonUtils.getLogFilePath();
                            if (CommonUtils.isExternalStorageAvailable() && CommonUtils.fileExists(filePath)) {
                                // The log is deleted only after the server accepts it, so a failed
                                // upload keeps it for the next launch.
                                CommonUtils.deleteFile(new File(filePath));
                            }
                        }

                        @Override
                        public void onError(String result) {}
                    });
        }
    }

    /**
     * 启动定时器
     */
    private void navigateNext() {

        // 等待加载结束，两秒后跳转
        if (dictionariesLoaded && versionChecked && !downloadFinished) {

            // Runs after every successful response. It proceeds only once the dictionaries and the
            // version check are both done and no update download has taken over, so whichever of
            // the two finishes last schedules the jump (a later reply schedules it again; it runs once).
            endTime = (int) System.currentTimeMillis();

            // Pads the splash to two seconds: after 500 ms, t = 2000 - 500 = 1500; after 2500 ms,
            // t = 0 and the jump is posted at once.
            int t = endTime - startTime < splashDuration ? splashDuration - (endTime - startTime) : 0;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 最后到的几个回复各排了一次跳转，只跳一次
                    if (isFinishing()) return;
                    // 跳转
                    if (UserInfoEntity.INSTANCE.getUserGuidePassed()) {
                        // A user who has passed the guide goes to login when the token is empty
                        // and to the main screen otherwise; a user who has not passed it goes to
                        // LaunchIntroduceActivity.
                        if (CommonUtils.isEmpty(UserInfoEntity.INSTANCE.getUserLoginToken())) {
                            // 登录
                            startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                        } else {
                            // 主页
                            startActivity(new Intent(LaunchActivity.this, MainNavigationFragmentActivity.class));
                        }
                    } else {
                        // 首次登录
                        startActivity(new Intent(LaunchActivity.this, LaunchIntroduceActivity.class));
                    }
                    // Finishing keeps the splash out of the back stack, and the isFinishing check
                    // above then ignores any later scheduled run.
                    finish();
                }
            }, t);
        }
    }

    /**
     * 数据字典数据处理
     *
     * @param version     数据字典版本
     * @param responseStr 数据字典数据内容
     */
    private void saveEnumInfo(int version, String responseStr) {
        // The whole data object is stored, and its version is stored as a string;
        // handleVersionResponse reads the version back with Integer.valueOf and a default of -1.
        prefs.putString("APP_ENUM_INFO", responseStr);
        prefs.putString("APP_ENUM_VERSION", String.valueOf(version));
    }

    /**
     * apk更新信息处理
     *
     * @param responseStr 响应数据
     * @return true:无需更新 false:需要更新
     */
    private boolean checkApkUpdate(String responseStr) {
        // Returns true when no update screen is needed: an empty response, no android entry, or a
        // server version no newer than the installed one. It returns false when the update screen
        // opens or a download is already running.
        boolean returnFlag = false;
        ArrayList<ApkInfoEntity> apkInfoArr;
        if (!CommonUtils.isEmpty(responseStr)) {
            apkInfoArr = JsonUtils.parseArray(
                    JsonUtils.getString(responseStr, "data")
                    , ApkInfoEntity.class);
            // Only the first entry whose appType is android is used. Its version name must be a
            // plain integer, for example "12" gives version code 12; a non-numeric name throws
            // NumberFormatException.
            for (ApkInfoEntity item : apkInfoArr) {
                if ("android".equals(item.getAppType())) {
                    item.setAppVersionCode(Integer.parseInt(item.getAppVersionName()));
                    apkInfo = item;
                    break;
                }
            }
            if (apkInfo != null) {
                // 判断apk是否已经下载过了 
                StringBuffer apkDownloadPathTemp = new StringBuffer();
                apkDownloadPathTemp.append(CommonUtils.getApkDownloadDir());
                apkDownloadPathTemp.append(CommonUtils.getApkFileName(apkInfo.getAppVersionName()));
                // The expected local file is the download directory plus a name built from the
                // server version name, so an earlier download of the same version is found here.
                final File apkFile = new File(apkDownloadPathTemp.toString());
                if (apkFile.exists()) {
                    // 判断文件是否正在下载
                    if (isApkDownloading(apkInfo.getAppDownloadUrl())) {// 已经在下载了，就不用弹窗提示更新了
                        TooltipUtils.showDialog(
                                LaunchActivity.this,
                                null,
                                getString(R.string.dialog_title_info_is_downloading_new_apk)
                                , null, null, null, null, false, false);
                        // From here on navigateNext skips, and returning false also leaves
                        // versionChecked false.
                        downloadFinished = true;
                        return returnFlag;
                    } else {
                        apkDownloadPath = apkDownloadPathTemp.toString();
                        apkDownloaded = true;
                    }
                } else {
                    // 文件不存在
                    CommonUtils.deleteFile(apkFile);
                }

                // For example, server 12 against installed 11 opens the update screen, while
                // server 11 against installed 11 returns true.
                if (apkInfo.getAppVersionCode() > CommonUtils.getVersionCode(this)) {
                    apkDownloadPath = apkInfo.getAppDownloadUrl();
                    apkDownloaded = false;
                    apkInfo.setAppIsDownloaded(apkDownloaded);
                    Intent intent = new Intent(this, UpdateViewActivity.class);
                    intent.putExtra("s_tag_intent", apkInfo);
                    // The result comes back to onActivityResult with request code 0, and on this
                    // path that is the only place versionChecked becomes true.
                    startActivityForResult(intent, 0);
                    // Disables the transition animation, so the update screen appears over the
                    // splash directly.
                    overridePendingTransition(0, 0);
                    returnFlag = false;
                } else {
                    returnFlag = true;
                }
            } else {
                returnFlag = true;
            }
        } else {
            returnFlag = true;
        }
        return returnFlag;
    }

    /**
     * 判断apk是否正在下载中
     *
     * @param appDownloadUrl appDownloadUrl
     * @return 是否正在下载中
     */
    private boolean isApkDownloading(String appDownloadUrl) {
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterByStatus(DownloadManager.STATUS_RUNNING);
        // Only downloads in the running state are listed; paused or pending ones are not matched.
        Cursor c = dm.query(query);

        // An empty cursor gives false; otherwise only the first row's URI is compared with the
        // download URL.
        boolean downloading = c.moveToFirst() && c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)).equals(appDownloadUrl);
        c.close();
        return downloading;
    }

    /**
     * 获取后台版本号信息
     *
     * @param responseStr 响应数据
     */
    private void handleVersionResponse(String responseStr) {
        currentVersionCode = CommonUtils.getVersionCode(this);

        // The saved version defaults to -1, so on the first run any server dictionary version of 0
        // or more triggers a download.
        int appEnumVersion = Integer.valueOf(prefs.getString("APP_ENUM_VERSION", "-1")).intValue();
        savedEnumVersion = appEnumVersion;

        // An empty response sets neither flag, so navigation keeps waiting on other replies.
        if (!TextUtils.isEmpty(responseStr)) {

            String verCodeByAndroidStr = JsonUtils.getString(responseStr, "verCodeByAndroid");
            // A missing or non-numeric field throws NumberFormatException here.
            AppConfig.verCodeByAndroid = Integer.parseInt(verCodeByAndroidStr);

            // A newer server code fetches the apk list, so versionChecked is then decided by
            // checkApkUpdate instead of here.
            if (AppConfig.verCodeByAndroid > currentVersionCode) {
                // 请求版本数据
                requestApkVersion();
            } else {
                versionChecked = true;
            }
            String versionCodeEnumStr = JsonUtils.getString(responseStr, "versionCodeEnum");
            int verCdeEnum = Integer.parseInt(versionCodeEnumStr);

            // For example, saved 3 and server 5 requests the dictionaries, while saved 5 and
            // server 5 marks them loaded with no request.
            if (verCdeEnum > savedEnumVersion) {
                // 请求字典数据
                requestDictionaries();
            } else {
                dictionariesLoaded = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {

        // Any OK result that carries data releases the version check, whether or not the user took
        // the update; a cancel or a missing intent leaves every flag unchanged.
        if (resultCode == RESULT_OK && result != null) {
            versionChecked = true;
            downloadFinished = result.getBooleanExtra("isFinish", true);

            // A fresh download (no local apk) with isFinish true waits for DownloadManager's
            // completion broadcast, which closes this screen.
            if (!apkDownloaded && downloadFinished) {
                // 注册下载完成广播
                if (downloadReceiver == null) {
                    downloadReceiver = new OnCompleteReceiver();
                    registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                }
                // 更新包下载中的提示
                TooltipUtils.showDialog(LaunchActivity.this
                        , null
                        , getString(R.string.dialog_title_info_is_downloading_new_apk)
                        , null, null, null, null, false, false);
            }
            // Proceeds only when isFinish was false and the dictionaries are loaded, since
            // downloadFinished blocks it otherwise.
            navigateNext();
        }

        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onBackPressed() {
        // Back is handed to App instead of simply closing the splash.
        App.getInstance().handleBackPressed(this);
    }

    /**
     * 网络设置监听器
     */
    DialogInterface.OnClickListener wirelessSettingsListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 如果网络不可用，则打开网络设置页面进行设置
            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            LaunchActivity.this.networkError = false;

            // The splash exits rather than retrying, so the user must relaunch after changing the
            // network settings.
            App.getInstance().exitApp(LaunchActivity.this);
        }
    };

    /**
     * 退出监听器
     */
    DialogInterface.OnClickListener quitListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            LaunchActivity.this.finish();
            App.getInstance().exitApp(LaunchActivity.this);
        }
    };

    /**
     * Reached through the dispatcher once all three permissions are held. The signature check
     * gates both app initialisation and every startup request, and a failed check offers only an
     * exit button.
     */
    @NeedsPermission(value = {Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE})
    public void onStoragePermissionGranted() {
        // 检测签名,是否是非法调用。
        if (CommonUtils.checkSignature(this)) {
            // 初始化app相关信息
            App.getInstance().initApp();
            loadStartupData();
        } else {
            TooltipUtils.showDialog(
                    LaunchActivity.this
                    , null
                    , "您安装的软件存在非法签名,请从各大应用市场下载本软件!"
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            App.getInstance().exitApp(LaunchActivity.this);
                        }
                    }
                    , null
                    , getString(R.string.dialog_btn_ok)
                    , null
                    , false, false);
        }
    }

    /**
     * Called when an explanation is due; proceed re-issues the system request, and cancel routes
     * to onPermissionDenied through the dispatcher's request object.
     */
    @OnShowRationale(value = {Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE})
    void showPermissionRationale(final PermissionRequest request) {
        TooltipUtils.showDialog(this,
                null,
                "我们需要存储，手机信息权限，给用户提供更好的服务",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.proceed(); // again
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        request.cancel(); // cancel
                    }
                },
                "授权",
                getString(R.string.dialog_btn_cancel),
                false, false);
    }

    /**
     * Handles a plain denial: the toast is shown and the app exits, with no retry.
     */
    @OnPermissionDenied(value = {
            Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
    })
    void onPermissionDenied() {
        TooltipUtils.showShortToast(this, "无法打开软件，请检查是否开启了存储，手机信息等相关权限");
        App.getInstance().exitApp(this);
    }

    /**
     * Handles the case where the system will no longer show the prompt, so the app settings screen
     * is the only way forward; both buttons exit.
     */
    @OnNeverAskAgain(value = {
            Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE
    })
    void onPermissionNeverAskAgain() {
        TooltipUtils.showDialog(LaunchActivity.this
                , null
                , "无法打开软件，请检查是否开启了存储，手机信息等相关权限。\r\n\r\n设置路径:点击确定-->权限-->存储空间，手机信息"
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtils.openAppSettings(LaunchActivity.this);
                        App.getInstance().exitApp(LaunchActivity.this);
                    }
                }
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App.getInstance().exitApp(LaunchActivity.this);
                    }
                }
                , getString(R.string.dialog_btn_ok)
                , getString(R.string.dialog_btn_cancel)
                , false, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher maps the result to the granted, denied or never-ask handler.
        LaunchActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * One instance per request, carrying the code that decides how onSuccess reads the reply;
     * every success ends in navigateNext, so whichever required reply arrives last triggers the
     * jump.
     */
    class CommRequestListener implements RequestListener {
        private int requestCode;

        public CommRequestListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onSuccess(String result) {
            CommonUtils.log(this.getClass(), "result = " + result);

            switch (requestCode) {
                case REQUEST_VERSION:
                    handleVersionResponse(result);
                    break;
                case REQUEST_DICTIONARIES:
                    // dictionariesLoaded is set even when the code is rejected, so a refused reply
                    // still lets startup continue with whatever was saved before.
                    if (UserInfoEntity.INSTANCE.valideResCode(JsonUtils.getString(result, "code"))) {
                        String enumInfo = JsonUtils.getString(result, "data");
                        // The version inside the data object is stored with it, for the next
                        // comparison in handleVersionResponse.
                        saveEnumInfo(Integer.parseInt(JsonUtils.getString(enumInfo, "version")), enumInfo);
                    }
                    dictionariesLoaded = true;
                    break;
                case REQUEST_APK_VERSION:
                    // False here means the update screen was opened or a download is running, so
                    // navigation waits for onActivityResult or stays blocked.
                    versionChecked = checkApkUpdate(result);
                    break;
                case REQUEST_ASSETS_URL:
                    if (UserInfoEntity.INSTANCE.valideResCode(JsonUtils.getString(result, "code"))) {
                        String avatarBaseUrl = JsonUtils.getString(JsonUtils.getString(result, "data"), "avatarBaseUrl");
                        // An empty URL leaves the previous global value in place.
                        if (!CommonUtils.isEmpty(avatarBaseUrl)) {
                            InterfaceConfig.avatarBaseUrl = avatarBaseUrl;
                        }
                    }
                    break;
            }

            navigateNext();
        }

        @Override
        public void onError(String result) {

            // Errors set no flags, so navigation does not go ahead after a failure; the dialog's
            // only button exits.
            if (!errorShown) {
                errorShown = true;
                TooltipUtils.showDialog(
                        LaunchActivity.this, getString(R.string.dialog_info_title_hint),
                        "暂时无法提供服务,\r\n请稍后再试", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                App.getInstance().exitApp(LaunchActivity.this);
                            }
                        }, null, getString(R.string.dialog_btn_ok), null, false, false);
            }
        }

    }

    /**
     * Finishes the splash on any download-complete broadcast, since the filter does not check the
     * download id.
     */
    private class OnCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LaunchActivity.this.finish();
        }
    }
}
