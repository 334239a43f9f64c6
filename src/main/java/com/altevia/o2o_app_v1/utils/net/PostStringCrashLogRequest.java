/*
 * Uploads a crash log as one multipart/form-data part named file, takes the text from the file key
 * of the given JSON body, and parses the reply as JSON. The boundary is fixed at construction and
 * used by both getBodyContentType and getBody, so the header and the body always agree. Volley
 * calls parseNetworkResponse and then deliverResponse, which hands the JSONObject to the success
 * listener; parse failures go to the error listener instead. Unlike the JSON request classes, it
 * neither sends nor stores the x-auth-token value.
 */
package com.altevia.o2o_app_v1.utils.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.altevia.o2o_app_v1.entities.UserInfoEntity;
import com.altevia.o2o_app_v1.utils.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostStringCrashLogRequest extends Request {

    private Response.Listener<JSONObject> listener;


    /**
     * 上传文件时生成的分隔线，供请求头和请求体使用，统一用此变量。<br>
     * <br>
     * 请求头:Content-Type:multipart/form-data;boundary=${boundary} <br>
     * <br>
     * 实体内容:<br>
     * ${boundaryPrefix}${boundary}<br>
     * Content-Disposition: form-data; name="paramName"
     * ; filename="fileName"${lineBreak}<br>
     * fileDescription ${lineBreak}<br>
     * ${boundaryPrefix}${boundary}${boundaryPrefix}
     */
    private final String boundary;
    // 分隔线的前缀，攥成2个'-'
    private final String boundaryPrefix = "--";
    // 实体内容的换行符
    private final String lineBreak = "\r\n";

    private final String contentType;

    private JSONObject body = null;


    public PostStringCrashLogRequest(int method, String url, JSONObject body,
                                     Response.Listener<JSONObject> responseListener,
                                     Response.ErrorListener listener) {
        super(method, url, listener);

        // 分割线内容由当前时间生成
        boundary = "apiclient-" + System.currentTimeMillis();
        // 请求头的Content-Type,分割线使用${boundary}
        contentType = "multipart/form-data;boundary=" + boundary;

        DefaultRetryPolicy drp = new DefaultRetryPolicy(HttpUtil.getTimeout(url), 0, 1f);
        setRetryPolicy(drp);

        this.listener = responseListener;
        this.body = body;
    }

    /**
     * 返回上面拼接好的请求头
     */
    @Override
    public String getBodyContentType() {
        return contentType;
    }


    @SuppressWarnings("null")
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> mapHeaders = null;
        mapHeaders = super.getHeaders();
        Map headers = new HashMap();
        headers.putAll(mapHeaders);
        headers.put("apiVersion", "v4");
        headers.put("apiClientVersion", "60");
        headers.put("deviceType", "android");
        headers.put("accessToken", UserInfoEntity.INSTANCE.getUserLoginToken());
        headers.put("charset", getParamsEncoding());
        return headers;
    }


    @Override
    public byte[] getBody() throws AuthFailureError {//进行拼接构建请求实体
        StringBuffer buffer = new StringBuffer();

        /* 第一行:添加一个boundary，命名固定以'--'开始 */
        buffer.append(boundaryPrefix + boundary + lineBreak);

        // 第二行:'Content-Disposition: form-data; name="参数名";
        // filename="文件名"' 以及换行
        // 第三行:空
        // 第四行:实际参数value以及换行
        buffer.append("Content-Disposition: form-data; name=\"" + "file" + "\"" + "; filename=\""
                + getFileName() + "\"" + lineBreak);
        buffer.append(lineBreak);
        // optString gives an empty string when the file key is missing, and the part is then sent
        // empty; body must be non-null here.
        buffer.append(this.body.optString("file"));
        buffer.append(lineBreak);

        /* 最后一行:添加一个boundary，命名以'--'开始,'--'结束 */
        buffer.append(boundaryPrefix + boundary + boundaryPrefix + lineBreak);

        // getBytes with no argument uses the platform default charset.
        return buffer.toString().getBytes();
    }


    private String getFileName() {
        return "android_crash";
    }

    /**
     * Because this is the raw Request type, the value arrives as an Object; it is the JSONObject
     * built in parseNetworkResponse.
     */
    @Override
    protected void deliverResponse(Object o) {
        deliverJson((JSONObject) o);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        Response<JSONObject> resp = null;
        try {
            // The text is decoded with the charset named in the response headers; a bad charset or
            // non-JSON text becomes a ParseError.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            resp = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            resp = Response.error(new ParseError(e));
        } catch (JSONException je) {
            resp = Response.error(new ParseError(je));
        }
        return resp;
    }


    protected void deliverJson(JSONObject string) {
        listener.onResponse(string);
    }


}
