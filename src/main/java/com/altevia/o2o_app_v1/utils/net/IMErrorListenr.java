/*
 * Adapts a Volley error callback to HttpUtilRequestListener.onError. It turns the error type into
 * a short user-facing message and passes back the request id and tag given at construction.
 */
package com.altevia.o2o_app_v1.utils.net;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.altevia.o2o_app_v1.utils.CommonUtils;

/**
 * Volley 错误回调
 * 
 */
public class IMErrorListenr implements Response.ErrorListener {
	private String tag;
	private long requestId;
	private HttpUtilRequestListener listener;

	public IMErrorListenr(HttpUtilRequestListener listener, long requestId,
			String tag) {
		this.listener = listener;
		this.requestId = requestId;
		this.tag = tag;
	}

	@Override
	public void onErrorResponse(VolleyError error) {


		CommonUtils.log(getClass(), "onErrorResponse "+"arg0="+error.toString()+"; errorMsg="+error.getMessage());

		String errorMsg = null;
		// Timeout and no-connection errors get their own messages; every other VolleyError, such
		// as a server or parse error, gets the generic unknown-error text.
		if (error instanceof TimeoutError) {
			errorMsg = "网络连接超时";
		} else if (error instanceof NoConnectionError) {
			errorMsg = "网络未连接";
		} else{
			errorMsg = "未知错误";
		}

		listener.onError(errorMsg, requestId, tag);

	}
}
