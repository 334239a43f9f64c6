package backend;

import java.nio.charset.StandardCharsets;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in backend (not the real service): the start-up job's endpoints (LaunchActivity) and the
 * error log HttpUtil posts. Paths under /o2o = InterfaceConfig.normalBaseUrlPublic.
 */
public final class StartupApi implements Api {

    @Override
    public void routes(Router r) {
        r.get("/o2o/common/assets/url", this::assetsUrl);
        r.post("/o2o/common/fileupload/android", this::uploadCrashLog);
        r.get("/o2o/common/app/version", this::appVersion);
        r.get("/o2o/common/dictionaries", this::dictionaries);
        r.post("/o2o/common/android/log", this::errorLog);
    }

    /** data.avatarBaseUrl = this server's /files (LaunchActivity sets InterfaceConfig.avatarBaseUrl). */
    ApiReply assetsUrl(ApiRequest req) {
        JsonObject data = new JsonObject();
        data.addProperty("avatarBaseUrl", req.baseUrl() + "/files");
        return ApiReply.ok(data);
    }

    /** Multipart field "file" (PostStringCrashLogRequest, filename "android_crash"): the log text is kept. */
    ApiReply uploadCrashLog(ApiRequest req) {
        ApiRequest.Part file = req.parts.get("file");
        if (file == null) {
            throw ApiError.fail("缺少上传文件: file");
        }
        String name = req.store().nextId("crash_") + ".log";
        req.store().crashLogs.add(new String(file.data, StandardCharsets.UTF_8));
        req.store().putFile(name, file.data);
        JsonObject data = new JsonObject();
        data.addProperty("fileName", name);
        return ApiReply.ok(data).message("上传成功");
    }

    /**
     * data[]: appType, version (an integer string compared with the app's versionCode: greater = newer),
     * downloadUrl (made absolute), releaseNotes, forceUpdate. Top level verCodeByAndroid and
     * versionCodeEnum (the android version and the dictionaries' version) for the version check.
     */
    ApiReply appVersion(ApiRequest req) {
        JsonArray data = new JsonArray();
        String android = "0";
        for (JsonObject o : req.store().appVersions) {
            JsonObject e = o.deepCopy();
            String url = Store.str(e, "downloadUrl", "");
            if (url.startsWith("/")) {
                e.addProperty("downloadUrl", req.baseUrl() + url);
            }
            if ("android".equals(Store.str(e, "appType", "")) && "0".equals(android)) {
                android = Store.str(e, "version", "0");
            }
            data.add(e);
        }
        return ApiReply.ok(data)
                .with("verCodeByAndroid", android)
                .with("versionCodeEnum", Store.str(req.store().dictionaries, "version", "0"));
    }

    /** data = the dictionaries of data.json (version and the enum lists). */
    ApiReply dictionaries(ApiRequest req) {
        return ApiReply.ok(req.store().dictionaries);
    }

    /** HttpUtil.recordError: {userId, accessUrl, content, result, comment, orderId}; kept in Store.errorLogs. */
    ApiReply errorLog(ApiRequest req) {
        JsonObject entry = req.params.deepCopy();
        Account a = req.account();
        entry.addProperty("sessionAccountId", a == null ? "" : a.id);
        entry.addProperty("time", System.currentTimeMillis());
        req.store().errorLogs.add(entry);
        return ApiReply.ok().message("已记录");
    }
}
