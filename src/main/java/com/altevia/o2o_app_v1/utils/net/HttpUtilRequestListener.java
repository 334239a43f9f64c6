/*
 * Callback for a finished request; requestId and tag are passed back so the caller can tell which
 * request ended.
 */
package com.altevia.o2o_app_v1.utils.net;

public interface HttpUtilRequestListener {

	public void onSuccess(String response, long requestId, String tag);

	public void onError(String message, long requestId, String tag);
}
