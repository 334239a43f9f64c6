/*
 * Adapts a Volley JSON success callback to HttpUtilRequestListener. The response goes as a string
 * to onSuccess, and onError gets a generic message when that string is empty or the conversion
 * throws.
 */
package com.altevia.o2o_app_v1.utils.net;

import com.android.volley.Response;
import com.altevia.o2o_app_v1.utils.CommonUtils;

import org.json.JSONObject;

public class IMJsonListener implements Response.Listener<JSONObject> {

	private String tag;
	private long requestId;
	private HttpUtilRequestListener listener;

	public IMJsonListener(HttpUtilRequestListener listener,
			long requestId, String tag) {
		this.listener = listener;
		this.requestId = requestId;
		this.tag = tag;
	}

	@Override
	public void onResponse(JSONObject response) {
		String resultStr = null;
		boolean delivered = false;
		try {
			resultStr = response.toString();
			CommonUtils.log(getClass(), resultStr);
			if (!CommonUtils.isEmpty(resultStr)) {
				// delivered is set before onSuccess, so if the listener itself throws, the catch
				// block only logs it and does not also call onError.
				delivered = true;
				listener.onSuccess(resultStr, requestId, tag);
				return;
			} 
			 listener.onError("未知错误", requestId, tag);
		} catch (Exception e) {
			if (!delivered) {
				listener.onError("未知错误", requestId, tag);
			}
			CommonUtils.log(IMJsonListener.class, e.toString());
		}

	}

}
