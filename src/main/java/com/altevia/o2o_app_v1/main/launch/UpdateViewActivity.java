/*
 * New-version screen: it reads an ApkInfoEntity from the intent and shows the version name,
 * release notes and forced-update tip. It returns a boolean telling the caller whether a download
 * was started. Update enqueues the package with the system DownloadManager at a path built from
 * CommonUtils.getApkDownloadDir and getApkFileName, then finishes with true. Later and Back finish
 * with false, except that Back on a forced update exits the app through App. A missing entity ends
 * the screen at once with false.
 */
package com.altevia.o2o_app_v1.main.launch;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.entities.ApkInfoEntity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.TooltipUtils;
import com.altevia.o2o_app_v1.view.TitleBarBuilder;

import java.io.File;

/**
 * Name: UpdateViewActivity
 * Explain：新版本提示页，由 LaunchActivity 以 startActivityForResult 打开，extra "s_tag_intent" 为 ApkInfoEntity。
 * “立即更新”用系统 DownloadManager 把安装包下载到 CommonUtils.getApkDownloadDir() + getApkFileName(版本)，
 * 返回 RESULT_OK 且 "isFinish" 为 true（启动页等待下载完成广播）；
 * “以后再说”返回 RESULT_OK 且 "isFinish" 为 false（启动页继续）。强制更新时没有“以后再说”，返回键退出应用。
 */
public class UpdateViewActivity extends BaseActivity {

    /** 传入的版本信息（ApkInfoEntity） */
    public static final String EXTRA_APK_INFO = "s_tag_intent";
    /** 返回值：true 已开始下载更新，false 暂不更新 */
    public static final String RESULT_IS_FINISH = "isFinish";

    /**
     * Null when the extra is missing; onBackPressed checks this before reading the forced-update
     * flag.
     */
    private ApkInfoEntity apkInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_view_activity);
        apkInfo = (ApkInfoEntity) getIntent().getSerializableExtra(EXTRA_APK_INFO);
        if (apkInfo == null) {
            // 没有版本信息时不提示，直接继续
            finishWithUpdateStarted(false);
            return;
        }
        initViews();
    }

    private void initViews() {
        new TitleBarBuilder(this, R.id.tb_update_view_activity_titlebar)
                .setTitle(R.string.f2_update_view_title);
        ((TextView) findViewById(R.id.tv_update_view_activity_version)).setText(
                getString(R.string.f2_update_view_version, apkInfo.getAppVersionName()));
        ((TextView) findViewById(R.id.tv_update_view_activity_notes)).setText(apkInfo.getAppReleaseNotes());

        // A forced update hides Later and shows the tip, leaving Update or leaving the app as the
        // ways forward.
        boolean forceUpdate = apkInfo.getIsAppForceUpdate();
        findViewById(R.id.tv_update_view_activity_force_tip).setVisibility(forceUpdate ? View.VISIBLE : View.GONE);
        View laterButton = findViewById(R.id.btn_update_view_activity_later);
        laterButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithUpdateStarted(false);
            }
        });
        findViewById(R.id.btn_update_view_activity_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes only when the download was queued; on failure the user stays
                // here and can retry.
                if (startDownload()) {
                    finishWithUpdateStarted(true);
                } else {
                    TooltipUtils.showShortToast(UpdateViewActivity.this, getString(R.string.f2_update_view_download_failed));
                }
            }
        });
    }

    /**
     * 用 DownloadManager 下载安装包到启动页检查的路径
     *
     * @return 下载是否已加入队列
     */
    private boolean startDownload() {
        try {
            // Example: version name "61" gives the download directory followed by o2o_app_61.apk.
            File apkFile = new File(CommonUtils.getApkDownloadDir() + CommonUtils.getApkFileName(apkInfo.getAppVersionName()));
            File dir = apkFile.getParentFile();
            // The target folder is created first because DownloadManager writes straight to the
            // given file URI.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkInfo.getAppDownloadUrl()));
            request.setTitle(getString(R.string.f2_update_view_download_title));
            request.setDescription(apkInfo.getAppVersionName());
            // The package MIME type lets the finished download be opened by the system installer
            // from its notification.
            request.setMimeType("application/vnd.android.package-archive");
            // The notification stays visible during the download and after it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationUri(Uri.fromFile(apkFile));
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
            return true;
        } catch (Exception e) {
            // 地址无效（非http/https）或下载服务不可用
            CommonUtils.log(UpdateViewActivity.class, e);
            return false;
        }
    }

    /**
     * 返回启动页
     *
     * @param updateStarted true 已开始下载（启动页等待下载完成），false 暂不更新（启动页继续）
     */
    private void finishWithUpdateStarted(boolean updateStarted) {
        Intent result = new Intent();
        // RESULT_OK is used for both outcomes; only this boolean extra tells them apart.
        result.putExtra(RESULT_IS_FINISH, updateStarted);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        // apkInfo is null when onCreate ended the screen early, so Back then just reports no
        // update.
        if (apkInfo != null && apkInfo.getIsAppForceUpdate()) {
            // 强制更新：不更新就不能使用
            App.getInstance().exitApp(this);
        } else {
            finishWithUpdateStarted(false);
        }
    }
}
