/*
 * Describes an offered app update. Gson fills the download URL, version name, release notes and
 * force-update flag from JSON, plus appType under its own field name. The version code, APK size
 * and downloaded flag have no annotations and keep their defaults unless code sets them. Being
 * Serializable, it can be passed in an Intent bundle.
 */
package com.altevia.o2o_app_v1.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApkInfoEntity implements Serializable{
    @Expose
    @SerializedName(value = "downloadUrl")
    private String appDownloadUrl;

    @Expose
    private String appType;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    @Expose
    @SerializedName(value = "version")
    private String appVersionName;

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppReleaseNotes() {
        return appReleaseNotes;
    }

    public void setAppReleaseNotes(String appReleaseNotes) {
        this.appReleaseNotes = appReleaseNotes;
    }

    public boolean getIsAppForceUpdate() {
        return appForceUpdate;
    }

    public void setIsAppForceUpdate(boolean appForceUpdate) {
        this.appForceUpdate = appForceUpdate;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    @Expose
    @SerializedName(value = "releaseNotes")
    private String appReleaseNotes;

    /**
     * A primitive, so a JSON reply without forceUpdate leaves it false.
     */
    @Expose
    @SerializedName(value = "forceUpdate")
    private boolean appForceUpdate;

    /**
     * These three fields start at -1, 20 * 1024 = 20480 and false; only calls to their setters
     * change them.
     */
    private int appVersionCode = -1;
    private int appApkSize = 20 * 1024; // 设定默认apk大小
    private boolean appIsDownloaded = false;

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public boolean getAppIsDownloaded() {
        return appIsDownloaded;
    }

    public void setAppIsDownloaded(boolean appIsDownloaded) {
        this.appIsDownloaded = appIsDownloaded;
    }

    public int getAppApkSize() {
        return appApkSize;
    }

    public void setAppApkSize(int appApkSize) {
        this.appApkSize = appApkSize;
    }
}
