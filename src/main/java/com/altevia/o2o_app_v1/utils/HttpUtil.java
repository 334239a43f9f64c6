package com.altevia.o2o_app_v1.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.altevia.o2o_app_v1.base.BaseActivity;
import com.altevia.o2o_app_v1.R;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.entities.AlteviaMobileEntity;
import com.altevia.o2o_app_v1.global.App;
import com.altevia.o2o_app_v1.global.InterfaceConfig;
import com.altevia.o2o_app_v1.main.launch.LaunchActivity;
import com.altevia.o2o_app_v1.main.login.LoginActivity;
import com.altevia.o2o_app_v1.utils.net.GetJsonRequest;
import com.altevia.o2o_app_v1.utils.net.HttpUtilRequestListener;
import com.altevia.o2o_app_v1.utils.net.IMErrorListenr;
import com.altevia.o2o_app_v1.utils.net.IMJsonListener;
import com.altevia.o2o_app_v1.utils.net.PostJsonRequest;
import com.altevia.o2o_app_v1.utils.net.PostStringCrashLogRequest;
import com.altevia.o2o_app_v1.utils.net.PostStringRequest;
import com.altevia.o2o_app_v1.utils.net.PostStringRongCloudRequest;
import com.altevia.o2o_app_v1.utils.net.RequestListener;
import com.altevia.o2o_app_v1.view.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public class HttpUtil {

    public static String sharedValue;
    private static RequestQueue requestQueue = null;
    private static final AtomicLong lastRequestTag = new AtomicLong(); // 请求标记，每个请求一个
    private Context context = null;
    private Object requestTag = null;
    private Map<String, RequestListener> listeners = null;
    private Map<String, Request<JSONObject>> requests = null; //post错误时,传参信息
    private boolean loadingEnabled = true;

    /**
     * 是否显示请求失败
     */
    public boolean showErrorDialog = true;

    /**
     * http请求响应处理类
     */
    private HttpUtilRequestListener responseListener = new HttpUtilRequestListener() {
        @Override
        public void onSuccess(final String message, long tag, String url) {
            String t = String.valueOf(tag);
            // The listener is removed first, so a tag is delivered at most once. A request
            // registered with a null listener still has its request entry and loading dialog
            // cleared, but is never checked for error recording.
            RequestListener l = listeners.remove(t);
            boolean regist = false;
            if (l != null) {
                regist = true;
                // recordError must run before requests.remove(t) below, because it takes the
                // request body out of that same map; reversed, every report would carry an empty
                // body.
                if (shouldRecordError(url)) {
                    recordError(t, url, message);
                }
            }
            if (requests != null) {
                requests.remove(t);
            }
            if (regist) {
                final String code = JsonUtils.getString(message, "code");
                // These four values of the body's "code" field are intercepted: the caller's
                // onSuccess never runs, and a non-cancelable dialog shows the server "message".
                // Its OK button exits the app for 886, restarts at LaunchActivity and finishes all
                // activities for 888, and asks for a new login for 401 and 403.
                if ("401".equals(code) || "403".equals(code) || "886".equals(code) || "888".equals(code)) {
                    String msg = JsonUtils.getString(message, "message");
                    DialogInterface.OnClickListener l1 = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if ("886".equals(code)) {
                                App.getInstance().exitApp(context);
                            } else if ("888".equals(code)) {
                                BaseActivity.launch(context, LaunchActivity.class);
                                App.getInstance().finishAllActivities();
                            } else {
                                LoginActivity.startReloginIfNeeded(context);
                            }
                        }
                    };
                    TooltipUtils.showDialog(
                            context,
                            context.getString(R.string.dialog_info_title_hint),
                            msg,
                            l1, null,
                            context.getString(R.string.dialog_btn_ok), null,
                            false);
                } else {
                    l.onSuccess(message);
                }
            }

            // The dialog is dismissed by the same tag that showLoading used, and only while
            // loading is enabled.
            if (getLoadingEnabled()) {
                dismissLoading(tag);
            }
        }

        @Override
        public void onError(String message, long tag, String url) {
            String t = String.valueOf(tag);
            // Unlike onSuccess, error bodies skip the code check and go straight to the caller's
            // onError.
            RequestListener l = listeners.remove(t);
            if (l != null) {
                if (shouldRecordError(url)) {
                    recordError(t, url, message);
                }
                l.onError(message);
            }
            if (requests != null) {
                requests.remove(t);
            }
            if (getLoadingEnabled()) {
                dismissLoading(tag);
            }
        }
    };

    /**
     * http请求类
     * @param context 上下文
     * @param loadingTag 请求标记对象，其hashCode用作请求的tag
     */
    private HttpUtil(Context context, Object loadingTag) {
        // The queue is static and shared by every instance. It is built once from the application
        // context, so it keeps no caller's Context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(App.getInstance().getApplicationContext());
        }
        // Only the boxed hashCode is kept. That same value is set as the tag of every request from
        // this instance and passed to requestQueue.cancelAll.
        requestTag = loadingTag.hashCode();
        this.context = context;
        this.loadingEnabled = true;
    }

    /**
     * 获取请求实例
     * @param context 上下文
     * @param loadingTag 请求标记对象，其hashCode用作请求的tag
     * @return HttpUtil实例
     */
    public static HttpUtil newInstance(Context context, Object loadingTag) {
        return new HttpUtil(context, loadingTag);
    }

    /**
     * put数据
     * @param url url
     * @param params 参数
     * @param listener 监听器
     * @return put请求
     */
    public Request<JSONObject> postJson(String url, Map<String, ?> params, RequestListener listener) {
        return sendJson(Request.Method.PUT, url, new JSONObject(params), listener);
    }

    /**
     * put 一个 JSONObject
     * @param url
     * @param jsonObject
     * @param listener
     * @return
     */
    public Request<JSONObject> postJsonObject(String url, JSONObject jsonObject, RequestListener listener) {
        return sendJson(Request.Method.PUT, url, jsonObject, listener);
    }


    /**
     * post数据
     * @param url url
     * @param params 参数
     * @param listener 监听器
     * @return post请求
     */
    public Request<JSONObject> putJson(String url, Map<String, ?> params, RequestListener listener) {
        return sendJson(Request.Method.POST, url, new JSONObject(params), listener);
    }
    /**
     * 发送json数据
     * @param method 发送 json 的方式是：PUT 或者 POST
     * @param url URL
     * @param params 参数
     * @param listener 监听器
     * @return 请求
     */
    public Request<JSONObject> sendJson(int method, String url, JSONObject params, RequestListener listener) {
        // A number unique to each request is its key. It keys the listeners and requests
        // maps, travels through IMJsonListener and IMErrorListenr back to responseListener, and
        // names the loading dialog to dismiss.
        long tag = lastRequestTag.incrementAndGet();
        Request<JSONObject> request = new PostJsonRequest(method, url, params,
                new IMJsonListener(responseListener, tag, url),
                new IMErrorListenr(responseListener, tag, url));
        request.setTag(requestTag);
        // Registration happens before dispatch so the listener is already in the map by the time
        // the queue can deliver a response.
        register(tag, listener, request);
        return dispatch(request, tag);
    }

    /**
     * post上传字符串
     * @param url url
     * @param params 参数
     * @param isCompress 是否压缩
     * @param listener 监听器
     * @return post请求
     */
    public Request<JSONObject> postMapString(String url, Map<String, ?> params, boolean isCompress, RequestListener listener) {
        return sendString(Request.Method.POST, url, new JSONObject(params), isCompress, listener);
    }
    /**
     * 上传字符串
     * @param method 发送字符串的方式是：PUT 或者 POST
     * @param url URL
     * @param params 参数
     * @param isCompress 是否压缩
     * @param listener 监听器
     * @return 请求
     */
    public Request<JSONObject> sendString(int method, String url, JSONObject params, boolean isCompress, RequestListener listener) {
        long tag = lastRequestTag.incrementAndGet();
        Request<JSONObject> request = new PostStringRequest(method, url, params,
                new IMJsonListener(responseListener, tag, url),
                new IMErrorListenr(responseListener, tag, url), isCompress);
        request.setTag(requestTag);
        register(tag, listener, request);
        return dispatch(request, tag);
    }

    /**
     * 上传异常信息
     * @param method 发送字符串的方式是：PUT 或者 POST
     * @param url URL
     * @param params 参数
     * @param listener 监听器
     * @return 请求
     */
    public Request<JSONObject> sendCrashLog(int method, String url, Map<String, ?> params, RequestListener listener) {
        long tag = lastRequestTag.incrementAndGet();
        JSONObject jsonObject = new JSONObject(params);
        Request<JSONObject> request = new PostStringCrashLogRequest(method, url, jsonObject,
                new IMJsonListener(responseListener, tag, url),
                new IMErrorListenr(responseListener, tag, url));
        request.setTag(requestTag);
        register(tag, listener, request);
        return dispatch(request, tag);
    }

    /**
     * post上传字符串（融云）
     * @param url URL
     * @param params 参数
     * @param isCompress 是否压缩
     * @param listener 监听器
     * @return post请求
     */
    public Request<JSONObject> putMapString(String url, Map<String, ?> params, boolean isCompress, RequestListener listener) {
        return sendRongCloud(Request.Method.POST, url, new JSONObject(params), isCompress, listener);
    }
    /**
     * 上传字符串 为融云定制
     * @param method 发送字符串的方式是：PUT 或者 POST
     * @param url URL
     * @param params 参数
     * @param isCompress 是否压缩
     * @param listener 监听器
     * @return 请求
     */
    public Request<JSONObject> sendRongCloud(int method, String url, JSONObject params, boolean isCompress, RequestListener listener) {
        long tag = lastRequestTag.incrementAndGet();
        Request<JSONObject> request = new PostStringRongCloudRequest(method, url, params,
                new IMJsonListener(responseListener, tag, url),
                new IMErrorListenr(responseListener, tag, url), isCompress);
        request.setTag(requestTag);
        register(tag, listener, request);
        return dispatch(request, tag);
    }

    /**
     * get空数据
     * @param url url
     * @param isCompress 是否压缩
     * @param listener 监听器
     * @return get请求
     */
    public Request<JSONObject> postEmpty(String url, boolean isCompress, RequestListener listener) {
        return postJsonString(url, new JSONObject(), isCompress, listener);
    }

    /**
     * 以get方式发送字符串数据
     * @param url url
     * @param params 参数
     * @param isCompress 是否压缩
     * @param listener 监听器
     * @return get请求
     */
    public Request<JSONObject> postMapAsString(String url, Map<String, ?> params, boolean isCompress, RequestListener listener) {
        return postJsonString(url, new JSONObject(params), isCompress, listener);
    }
    /**
     * 以get方式发送字符串数据
     * @param url url
     * @param params 参数
     * @param isCompress 是否压缩
     * @param listener 监听器
     * @return get请求
     */
    public Request<JSONObject> postJsonString(String url, JSONObject params, boolean isCompress, RequestListener listener) {
        long tag = lastRequestTag.incrementAndGet();
        Request<JSONObject> request = new PostStringRequest(Request.Method.GET, url, params,
                new IMJsonListener(responseListener, tag, url),
                new IMErrorListenr(responseListener, tag, url), isCompress);
        request.setTag(requestTag);
        register(tag, listener, request);
        return dispatch(request, tag);
    }

    /**
     * 发送get请求
     * @param url url
     * @param listener 监听器
     * @return get请求
     */
    public Request<JSONObject> get(String url, RequestListener listener) {
        long tag = lastRequestTag.incrementAndGet();
        Request<JSONObject> request = new GetJsonRequest(url, new JSONObject(),
                new IMJsonListener(responseListener, tag, url),
                new IMErrorListenr(responseListener, tag, url));
        request.setTag(requestTag);
        register(tag, listener, request);
        return dispatch(request, tag);
    }

    /**
     * 取消本实例的所有请求
     */
    public void cancelAll() {
        // After this the instance cannot send again: responseListener, both maps, context and
        // requestTag are cleared. The null check on requestTag makes a second call do nothing.
        if (requestQueue != null && requestTag != null) {
            requestQueue.cancelAll(requestTag);
            responseListener = null;
            if (listeners != null) {
                listeners.clear();
            }
            listeners = null;
            if (requests != null) {
                requests.clear();
            }
            requests = null;
            cancelLoading(context);
            context = null;
            requestTag = null;
        }
    }

    /**
     * 设置是否显示加载状态动画
     * 动画显示后，可以按手机物理键的返回键取消请求
     * @param enabled boolean
     */
    public void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    /**
     * 判断是否显示加载状态动画
     * 动画显示后，可以按手机物理键的返回键取消请求
     * @return boolean
     */
    public boolean getLoadingEnabled() {
        return loadingEnabled;
    }

    /**
     * 是否处于网络可用状态
     * @param context 上下文
     * @return true:可用 false:不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // dispatch always passes null here, so the application context is what is normally used.
        if (context == null) {
            context = App.getInstance().getApplicationContext();
        }
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() != null) {
            return connectivity.getActiveNetworkInfo().isAvailable();
        } else {
            return false;
        }
    }

    /**
     * 发送请求
     * @param request Request
     * @param tag 请求标记
     * @return 继承于 Request 的实例
     */
    private Request<JSONObject> dispatch(final Request<JSONObject> request, final long tag) {
        Request<JSONObject> rtn = null;
        // With no network the request is not queued and null is returned, but its listener and
        // request stay registered. Retry calls dispatch again with the same request and tag, so a
        // later response still finds its listener. The other button exits the app.
        if (!isNetworkAvailable(null)) {
            showRetryDialog(request, tag);
        } else {
            showLoading(tag);
            rtn = requestQueue.add(request);
        }
        return rtn;
    }

    /**
     * 显示重试对话框
     * @param request Request
     * @param tag 请求标记
     */
    private void showRetryDialog(final Request<JSONObject> request, final long tag) {
        DialogInterface.OnClickListener l1 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dispatch(request, tag);
            }
        };

        DialogInterface.OnClickListener l2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                App.getInstance().exitApp(context);
            }
        };

        TooltipUtils.showDialog(context, null, "网络错误\n请检查您的网络", l1, l2,
                context.getString(R.string.dialog_btn_retry), context.getString(R.string.dialog_title_quit_app), false, false);
    }

    /**
     * 组装待访问链接数据（正常渠道）
     * @param url Access Url
     * @return 组装后的Url
     */
    public static String buildDomainUrl(String url) {
        StringBuffer sb = new StringBuffer(InterfaceConfig.normalBaseUrlPublic);
        sb.append(url);
        return sb.toString();
    }

    /**
     * 组装待访问链接数据
     * @param url Access Url
     * @return 组装后的Url
     */
    public static String buildWebviewUrl(String url) {
        StringBuffer sb = new StringBuffer(InterfaceConfig.webviewBaseUrl);
        sb.append(url);
        return sb.toString();
    }

    /**
     * 组装图片链接数据
     * @param url Access Url
     * @return 组装后的Url
     */
    public static String buildFileUrl(String url) {
        if (CommonUtils.isEmpty(url)) {
            return "";
        }
        StringBuffer sb = new StringBuffer(InterfaceConfig.avatarBaseUrl);
        // For example, "a.png" becomes avatarBaseUrl + File.separator + "a.png". An empty url
        // returns "" rather than the bare base URL.
        sb.append(File.separator).append(url);
        return sb.toString();
    }

    /**
     * 组装待访问链接数据
     * @param url Access Url
     * @return 组装后的Url
     */
    public static String buildBmUrl(String url) {
        StringBuffer sb = new StringBuffer(InterfaceConfig.vappyBaseUrlAlias);
        sb.append(url);
        return sb.toString();
    }

    /**
     * 组装待访问链接数据
     * @param url Access Url
     * @return 组装后的Url
     */
    public static String buildBdUrl(String url) {
        StringBuffer sb = new StringBuffer(InterfaceConfig.vappyMobileBaseUrlAlias);
        sb.append(url);
        return sb.toString();
    }

    /**
     * 获取网络请求超时时间
     * @param url 链接
     * @return 超时时间
     */
    public static int getTimeout(String url) {
        // 5000 * 60 = 300000 ms, five minutes, for URLs that start with vappyMobileBaseUrl. Every
        // other URL, including an empty one, gets 50000 ms.
        if (!CommonUtils.isEmpty(url)) {
            if (url.startsWith(InterfaceConfig.vappyMobileBaseUrl)) {
                return 5000 * 60;
            }
        }
        return 50000;
    }

    /**
     * 显示网络请求加载状态动画
     */
    private void showLoading(long tag) {
        // The loading dialog is cancelable with the back key. Cancelling it calls cancelAll, which
        // stops every request of this instance, not only the one with this tag.
        if (loadingEnabled) {
            LoadingDialog.showDialogCancelable(context, false, tag)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancelAll();
                        }
                    });
        }
    }

    /**
     * 关闭网络请求加载状态动画
     */
    public void dismissLoading(long tag) {
        LoadingDialog.tryDismissByTag(tag);
    }

    /**
     * 根据Context取消网络请求加载状态动画
     * @param context 上下文
     */
    public void cancelLoading(Context context) {
        LoadingDialog.tryDismissForContext(context);
    }

    /**
     * 构建Map<String, Object>实例
     * @param l 未使用
     * @return Map<String, Object>实例
     */
    public static Map<String, Object> newParams(boolean l) {
        Map<String, Object> params = new HashMap<String, Object>();
        return params;
    }

    /**
     * 注册监听
     * @param tag 请求标记
     * @param listener 监听器
     * @param request 请求
     */
    public void register(long tag, RequestListener listener, Request<JSONObject> request) {
        String t = String.valueOf(tag);

        // Both maps are created lazily on the first registration and are nulled again by
        // cancelAll. A null listener or request is simply not stored.
        if (listeners == null) {
            listeners = new HashMap<String, RequestListener>();
        }
        if (listener != null) {
            listeners.put(t, listener);
        }

        if (requests == null) {
            requests = new HashMap<String, Request<JSONObject>>();
        }
        if (request != null) {
            requests.put(t, request);
        }
    }

    /**
     * 判断该链接的失败信息是否需要上报到服务器
     * @param url 链接
     */
    private boolean shouldRecordError(String url) {
        // This is a substring match, not a prefix match, so any URL containing either alias
        // qualifies.
        return url.contains(InterfaceConfig.vappyMobileBaseUrlAlias) || url.contains(InterfaceConfig.vappyBaseUrlAlias);
    }

    /**
     * 记录失败日志到服务器
     * @param t 请求标记
     * @param url URL
     * @param result 服务器返回内容
     */
    private void recordError(String t, String url, String result) {
        // This consumes the request entry, so the later requests.remove(t) in the response handler
        // finds nothing. params stays "" if the request is gone or AuthFailureError is thrown, and
        // becomes "nothing" when getBody() returns null.
        Request<JSONObject> requestObj = requests.remove(t);
        String params = "";
        if (requestObj != null) {
            try {
                if (requestObj.getBody() == null) {
                    params = "nothing";
                } else {
                    params = new String(requestObj.getBody());
                }
                CommonUtils.log(getClass(), "postRecordErrorCmd params = " + params);
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
        }

        String statusCode = JsonUtils.getString(result, "StatusCode");

        // Reports only when StatusCode is missing or empty, or is neither "0" nor accepted by
        // AlteviaMobileEntity.getIsGetCrawlerStateOk; a "0" status is never reported.
        if (CommonUtils.isEmpty(statusCode)
                || !"0".equals(statusCode) && !"0".equals(statusCode)
                && !AlteviaMobileEntity.INSTANCE.getIsGetCrawlerStateOk(statusCode)) {
            UserInfoEntity me = UserInfoEntity.INSTANCE;
            String _url = "/common/android/log" + me.getAppendTokenQ();

            // The keys are string literals, which stay strongly reachable, so no entry of this
            // weak map is dropped before new JSONObject(pm) reads it.
            Map<String, Object> pm = new WeakHashMap<>();
            pm.put("userId", me.getUserAccountId());
            pm.put("accessUrl", url);
            pm.put("content", params);
            pm.put("result", result);
            pm.put("comment", "");
            pm.put("orderId", me.getCurOrderId());

            // The report goes out through putJson, which issues Request.Method.POST, with a null
            // listener. With no listener registered for it, onSuccess and onError never call
            // recordError for it, so the report cannot trigger a report of itself.
            putJson(buildDomainUrl(_url), pm, null);
        }
    }

}
