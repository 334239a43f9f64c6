/*
 * Static helpers shared across the app. They cover blank-string and collection checks, debug
 * logging and analytics events, and device and package info such as device ID, version, signing
 * check and manifest meta-data. Others handle permissions and system screens, double-click
 * throttling, camera probing and bank card scanning. The rest cover files for logs and update
 * packages and display formatting for money, card numbers and email. Several helpers read
 * App.getInstance() for a Context, so the application object must exist first. The double-click
 * state lives in two static fields guarded by the class lock.
 */
package com.altevia.o2o_app_v1.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;

import com.altevia.o2o_app_v1.global.App;
import com.bigkoo.pickerview.TimePickerView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.UUID;

import io.card.payment.CardIOActivity;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 发布者签名证书的 SHA-1 摘要。发布者的证书不在本代码树中，这里为空，
     * 所以本树构建出的安装包都通不过 checkSignature。
     */
    private static final String PUBLISHER_CERT_SHA1 = "";

    /**
     * 银行卡扫描（card.io）的请求码，调用方在 onActivityResult 中按此值读取结果
     */
    private static final int REQUEST_CODE_CARD_SCAN = 54321;

    /**
     * 两次点击的最短间隔（毫秒）
     */
    private static final long DOUBLE_CLICK_INTERVAL = 500L;

    /**
     * 设备标识的本地保存键（系统不给设备标识时使用）
     */
    private static final String PREF_DEVICE_UUID = "PREF_DEVICE_UUID";

    /**
     * Folder and file names under the app files directory, joined by getLogFilePath.
     */
    private static final String LOG_DIR = "log";
    private static final String LOG_FILE = "crash.log";
    /**
     * Prefix used by getApkFileName for update package names.
     */
    private static final String APK_FILE_PREFIX = "o2o_app_";

    /**
     * 上一次点击的时间，属于 clickApp 这个应用实例（应用重新创建时重新计时）
     */
    private static long lastClickTime = 0L;
    /**
     * App instance that lastClickTime belongs to; a different App.getInstance() resets the timer
     * in isFastDoubleClick.
     */
    private static App clickApp = null;

    // region ---------------------空值判断--------------------

    /**
     * 字符串是否为空（null、长度为0或只有空白字符）
     */
    public static boolean isEmpty(String value) {
        // trim makes whitespace-only text count as empty, so "  " gives true.
        return value == null || value.trim().length() == 0;
    }

    /**
     * 集合是否为空（null 或没有元素）
     */
    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }
    // endregion

    // region ---------------------日志与统计--------------------

    /**
     * 输出调试日志，标签为类的简单名称
     */
    public static void log(Class<?> clazz, Object message) {
        // A null class uses the tag "O2O"; String.valueOf turns a null message into "null" and an
        // exception into its toString text.
        Log.d(clazz == null ? "O2O" : clazz.getSimpleName(), String.valueOf(message));
    }

    /**
     * 统计自定义事件（App 初始化之后才上报）
     *
     * @param clazz   发生事件的界面
     * @param eventId 事件ID
     */
    public static void trackEvent(Class<?> clazz, String eventId) {
        log(clazz, "event: " + eventId);
        App app = App.getInstance();
        // Events raised before App exists or finishes initialising are only logged, not sent to
        // MobclickAgent.
        if (app != null && app.isInitialized()) {
            MobclickAgent.onEvent(app, eventId);
        }
    }
    // endregion

    // region ---------------------设备与应用信息--------------------

    /**
     * 设备标识：系统的 ANDROID_ID；系统不给时用首次生成并保存的随机标识
     */
    public static String getDeviceId(Context context) {
        // ANDROID_ID is used first; the stored random ID is the fallback only when it is blank.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!isEmpty(id)) {
            return id;
        }
        SharedPreUtils prefs = SharedPreUtils.getInstance();
        id = prefs.getString(PREF_DEVICE_UUID, "");
        if (isEmpty(id)) {
            // A random UUID without hyphens, 32 hex characters, is saved so later calls return the
            // same ID.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.putString(PREF_DEVICE_UUID, id);
        }
        return id;
    }

    /**
     * 本应用的版本号（versionCode），取不到时为0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 本应用的版本名称（versionName），取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 检查安装包的签名证书是否为发布者的证书
     *
     * @return 证书的 SHA-1 摘要与发布者的一致时为 true
     */
    @SuppressWarnings("deprecation")
    public static boolean checkSignature(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        // A package that cannot be read or has no signatures fails the check.
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return false;
        }
        try {
            // Every certificate the package is signed with must be the publisher's.
            for (Signature signature : info.signatures) {
                // Each certificate's digest from EncryptUtils.digest is compared ignoring case, so
                // uppercase and lowercase hex match.
                String certSha1 = EncryptUtils.digest(signature.toByteArray());
                if (!certSha1.equalsIgnoreCase(PUBLISHER_CERT_SHA1)) {
                    return false;
                }
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            log(CommonUtils.class, e);
            return false;
        }
    }

    /**
     * 读取 AndroidManifest 中 application 的 meta-data
     *
     * @param key meta-data 的名称
     * @return 值的文本；没有时为 ""
     */
    public static String getMetaData(String key) {
        Context context = App.getInstance();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // meta-data values may be numbers or booleans; String.valueOf turns an integer 123
            // into "123". A missing key or failed lookup gives "".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            log(CommonUtils.class, e);
        }
        return "";
    }

    /**
     * 是否已获得权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 打开本应用的系统设置页（用户在此授予权限）
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI naming this app opens its own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        startSafely(activity, intent);
    }

    /**
     * 是否为连续的快速点击（与上一次点击间隔不足500毫秒）
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A new App instance means process state was rebuilt, so the earlier click time is
        // discarded.
        if (clickApp != App.getInstance()) {
            clickApp = App.getInstance();
            lastClickTime = 0L;
        }
        // The first click is never fast, and a clock value below the stored one is not treated as
        // fast. Example: clicks at 1000 and 1300 ms give true. lastClickTime also moves on a fast
        // click, so clicks every 400 ms keep returning true.
        boolean fast = lastClickTime > 0 && now >= lastClickTime && now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * dip 转为像素
     */
    public static int dipToPx(Context context, float dip) {
        // Rounded to the nearest pixel; 10 dip at density 1.5 gives 15 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * 打开拨号界面并填好号码（由用户确认拨出）
     */
    public static void callPhone(Context context, String phone) {
        if (isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the dialler, so no call permission is needed; the number is
        // trimmed first.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        startSafely(context, intent);
    }

    /**
     * 用浏览器打开链接
     */
    public static void openBrowser(Activity activity, String url) {
        if (isEmpty(url)) {
            return;
        }
        startSafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    // endregion

    // region ---------------------相机与扫描--------------------

    /**
     * 相机是否可用：已获得相机权限，并且能打开相机
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse(Activity activity) {
        if (!hasPermission(activity, Manifest.permission.CAMERA)) {
            return false;
        }
        Camera camera = null;
        try {
            // Camera.open returns null when the device has no back-facing camera, which counts as
            // unusable.
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            // 相机被占用或被系统拒绝
            log(CommonUtils.class, e);
            return false;
        } finally {
            if (camera != null) {
                // Released in finally, so the probe does not keep the camera held.
                camera.release();
            }
        }
    }

    /**
     * 用 card.io 扫描银行卡号，结果在 onActivityResult(54321, ...) 的
     * "io.card.payment.scanResult"（CardIOActivity.EXTRA_SCAN_RESULT）中
     */
    public static void startBankCardScan(Activity activity) {
        Intent intent = new Intent(activity, CardIOActivity.class);
        // Only the card number is scanned: expiry, CVV, postal code and cardholder name are
        // neither scanned nor required. The logo is hidden and the screen language is set to
        // simplified Chinese.
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false);
        intent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, false);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        intent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, false);
        intent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
        intent.putExtra(CardIOActivity.EXTRA_LANGUAGE_OR_LOCALE, "zh-Hans");
        // The caller's onActivityResult receives request code 54321.
        activity.startActivityForResult(intent, REQUEST_CODE_CARD_SCAN);
    }
    // endregion

    // region ---------------------文件--------------------

    /**
     * 外部存储是否可读写
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 文件是否存在
     */
    public static boolean fileExists(String path) {
        // isFile is false for directories and for missing paths.
        return !isEmpty(path) && new File(path).isFile();
    }

    /**
     * 崩溃日志文件的路径（应用的外部文件目录下，没有外部存储时在内部文件目录下）
     */
    public static String getLogFilePath() {
        // Returns the path only; the log folder is not created here.
        return new File(new File(getAppFilesDir(null), LOG_DIR), LOG_FILE).getAbsolutePath();
    }

    /**
     * 读取流中全部文本（UTF-8），读完关闭流
     */
    public static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // Closed in finally, so the stream is closed even when a read fails.
            in.close();
        }
    }

    /**
     * 删除文件或目录（含目录下的内容）
     *
     * @return 删除后不再存在时为 true
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // Children are deleted first because File.delete fails on a non-empty directory; a null
        // listFiles result is skipped.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The result covers only this file's delete; a child left behind makes a directory delete
        // return false.
        return file.delete();
    }

    /**
     * 安装包下载目录（以分隔符结尾）
     */
    public static String getApkDownloadDir() {
        File dir = getAppFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append getApkFileName directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 安装包文件名，例如版本 "61" 为 "o2o_app_61.apk"
     */
    public static String getApkFileName(String versionName) {
        return APK_FILE_PREFIX + versionName + ".apk";
    }

    /**
     * 应用自己的文件目录：外部存储可用时为外部文件目录，否则为内部文件目录
     */
    private static File getAppFilesDir(String type) {
        Context context = App.getInstance();
        // getExternalFilesDir can return null even when storage reports mounted, so both cases
        // fall back to internal storage.
        File dir = isExternalStorageAvailable() ? context.getExternalFilesDir(type) : null;
        if (dir == null) {
            // With a type, the internal fallback is a same-named subfolder of getFilesDir, not
            // created here.
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        return dir;
    }
    // endregion

    // region ---------------------格式化与对话框--------------------

    /**
     * 金额格式化，例如 "1234567.5" 为 "1,234,567.50"；不是数字时原样返回
     */
    public static String formatMoney(String money) {
        if (isEmpty(money)) {
            return "";
        }
        try {
            // DecimalFormat rounds half-even by default: "0.125" gives "0.12" and "0.135" gives
            // "0.14".
            return new DecimalFormat("#,##0.00").format(new BigDecimal(money.trim()));
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" comes back unchanged.
            return money;
        }
    }

    /**
     * 银行卡号只显示后四位，例如 "6222021234567890" 为 "**** **** **** 7890"
     */
    public static String formatCardNumber(String cardNumber) {
        if (isEmpty(cardNumber)) {
            return "";
        }
        // Whitespace is removed first, so "6222 0212 3456 7890" also gives "**** **** **** 7890";
        // four or fewer characters are returned as they are.
        String number = cardNumber.replaceAll("\\s", "");
        if (number.length() <= 4) {
            return number;
        }
        return "**** **** **** " + number.substring(number.length() - 4);
    }

    /**
     * 邮箱隐去部分用户名，例如 "zhangsan@example.com" 为 "zh****@example.com"
     */
    public static String formatEmail(String email) {
        if (isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        // Text with no @, or with @ first, is returned unchanged.
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        String shown = name.length() > 2 ? name.substring(0, 2) : name.substring(0, 1);
        return shown + "****" + email.substring(at);
    }

    /**
     * 创建带确定、取消按钮的对话框构造器，调用方再设置标题与内容
     */
    public static AlertDialog.Builder createDialogBuilder(Context context,
                                                         String positiveText,
                                                         DialogInterface.OnClickListener positiveListener,
                                                         String negativeText,
                                                         DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener);
    }

    /**
     * 创建日期选择器
     *
     * @param type     选择器显示的列（年月、年月日……）
     * @param listener 确定后收到所选日期
     */
    public static TimePickerView createTimePicker(Activity activity, TimePickerView.Type type,
                                                  TimePickerView.OnTimeSelectListener listener) {
        TimePickerView picker = new TimePickerView(activity, type);
        picker.setOnTimeSelectListener(listener);
        return picker;
    }
    // endregion

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            log(CommonUtils.class, e);
            return null;
        }
    }

    /**
     * 启动外部界面；从非 Activity 启动时加 NEW_TASK，找不到可处理的应用时只记日志
     */
    private static void startSafely(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // startActivity from a non-Activity context needs NEW_TASK because there is no calling
            // task to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing handler app is logged instead of thrown.
            log(CommonUtils.class, e);
        }
    }
}
