/*
 * Sends a request whose payload is either form fields built from a JSON object or, when encrypt is
 * set, the whole JSON text passed through EncryptUtils.encrypt. The reply is parsed as JSON for
 * the success listener. getParams and getBody work together: unencrypted, getParams flattens the
 * body and the base getBody encodes it; encrypted, getParams returns null and getBody sends the
 * encrypted string's bytes. It adds the app and access-token headers but neither sends nor
 * captures x-auth-token.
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
import com.altevia.o2o_app_v1.utils.EncryptUtils;
import com.altevia.o2o_app_v1.utils.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostStringRequest extends Request {

	private Response.Listener<JSONObject> listener;
	private boolean encrypt = false;
	private JSONObject body = null;


	public PostStringRequest(int method, String url, JSONObject body,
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
		headers.put("accessToken", UserInfoEntity.INSTANCE.getUserLoginToken());
		headers.put("charset", getParamsEncoding());

		return headers;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {

		Map<String, String> params = null;
		if (!encrypt) {

			// With a null body, params stays null and the base getBody then sends no form body.
			if (body != null) {
				// Each top-level key becomes a form field whose value is the optString text. For
				// example, {"a":1,"b":"x"} gives a=1 and b=x, and a nested object goes as its JSON
				// text.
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
		// The encrypted string is sent with getBytes in the platform default charset, and
		// getParams is not used.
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
