/*
 * Sends a form or encrypted request to a service that checks signed headers, and otherwise works
 * like PostStringRequest. getParams flattens the JSON body into fields when encrypt is false,
 * getBody encrypts the whole JSON text when it is true, and the reply is parsed as JSON for the
 * success listener. On every call getHeaders adds the app headers, the stored x-auth-token when
 * non-empty, and a fresh App-Key, Nonce, Timestamp and Signature set. It sends no accessToken and
 * never writes HttpUtil.sharedValue.
 */
package com.altevia.o2o_app_v1.utils.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.altevia.o2o_app_v1.utils.CommonUtils;
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostStringRongCloudRequest extends Request {

	private Response.Listener<JSONObject> listener;
	private boolean encrypt = false;
	private JSONObject body = null;


	public PostStringRongCloudRequest(int method, String url, JSONObject body,
                                      Response.Listener<JSONObject> responseListener,
                                      Response.ErrorListener listener, boolean encrypt) {
		super(method, url, listener);
		DefaultRetryPolicy drp = new DefaultRetryPolicy(HttpUtil.getTimeout(url), 0, 1f);
		setRetryPolicy(drp);
		this.listener = responseListener;
		this.body = body;
		this.encrypt = encrypt;
	}

	@SuppressWarnings("null")
	public Map<String, String> getHeaders() throws AuthFailureError {

		Map<String, String> mapHeaders = null;
		mapHeaders=super.getHeaders();
		Map headers = new HashMap();
		headers.putAll(mapHeaders);
		headers.put("apiVersion", "v4");
		headers.put("apiClientVersion", "60");
		headers.put("deviceType", "android");
		headers.put("charset", getParamsEncoding());
		headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
		headers.put("Accept-Encoding", "identity");
		headers.put("Accept-Language", "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3");
		if(!CommonUtils.isEmpty(HttpUtil.sharedValue)){
			headers.put("x-auth-token", HttpUtil.sharedValue);
		}

		String appKey = "YOUR_APP_KEY";
		String appSecret = "YOUR_APP_SECRET";
		// Nonce is a random int from 0 to 999999; for example, Math.random() of 0.4321987 gives
		// 432198.
		String nonce = (int) (Math.random() * 1000000) + "";
		// Timestamp is in whole seconds; 12345678 ms gives 12345.
		String timestamp = System.currentTimeMillis() / 1000L + "";
		String sign = null;
		try {
			// Signature is the EncryptUtils.digest of the secret, nonce and timestamp joined in
			// that order, then lowercased. If the algorithm is unavailable, the stack trace is
			// printed and the Signature header holds null.
			sign = EncryptUtils.digest(appSecret + nonce + timestamp);
			sign = sign.toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		headers.put("App-Key", appKey);
		headers.put("Nonce", nonce);
		headers.put("Timestamp", timestamp);
		headers.put("Signature", sign);

		return headers;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {

		Map<String, String> params = null;
		if (!encrypt) {

			if (body != null) {
				// Same flattening as PostStringRequest: each key's optString value becomes one
				// form field, and a null body leaves params null.
				Iterator<String> it = body.keys();
				params = new HashMap<>();
				while (it.hasNext()) {
					String key = String.valueOf(it.next());
					params.put(key, body.optString(key));
				}
			}
		}
		return params;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (!encrypt) {

			return super.getBody();
		}
		// Encrypted mode ignores getParams and sends the bytes of the encrypted JSON text.
		String input = EncryptUtils.encrypt(body.toString());
		return input.getBytes();
	}

	@Override
	protected void deliverResponse(Object o) {
		deliverJson((JSONObject) o);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

		Response<JSONObject> resp = null;
		try {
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
