/*
 * Sends a JSON request with an HTTP method the caller chooses, adds the app headers, and shares
 * the session token in HttpUtil.sharedValue with the other request classes. getHeaders sends the
 * stored token as x-auth-token when there is one. parseNetworkResponse replaces it whenever a
 * reply carries a non-empty x-auth-token header, so later requests reuse the newest token.
 */
package com.altevia.o2o_app_v1.utils.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * post方式带返回值
 */
public class PostJsonRequest extends JsonObjectRequest {

    public PostJsonRequest(int method, String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // Per-URL timeout with zero retries, so a timeout is reported to the error listener
        // without a resend.
        DefaultRetryPolicy drp = new DefaultRetryPolicy(HttpUtil.getTimeout(url), 0, 1f);
        setRetryPolicy(drp);
    }

    @Override
    protected String getParamsEncoding() {
        return "UTF-8";
    }

    @SuppressWarnings("null")
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> mapHeaders = null;
        mapHeaders = super.getHeaders();
        // A new HashMap holds the base headers plus the app ones, so the base class's map is never
        // written to.
        Map headers = new HashMap();
        headers.putAll(mapHeaders);
        headers.put("apiVersion", "v4");
        headers.put("apiClientVersion", "60");
        headers.put("deviceType", "android");
        headers.put("accessToken", UserInfoEntity.INSTANCE.getUserLoginToken());
        headers.put("charset", getParamsEncoding());
        headers.put("Content-Type", "application/json;charset=utf-8");
        headers.put("Accept-Encoding", "identity");
        headers.put("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
        if (!CommonUtils.isEmpty(HttpUtil.sharedValue)) {
            headers.put("x-auth-token", HttpUtil.sharedValue);
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> jsonResponse = super.parseNetworkResponse(response);
        // The token is read after the body is parsed, so it is kept even when the JSON parse
        // produced an error response.
        String unusedTag = response.headers.get("x-auth-token");
        if (!CommonUtils.isEmpty(unusedTag)) {
            HttpUtil.sharedValue = unusedTag;
        }
        return jsonResponse;
    }
}
