/*
 * Plain success and error callbacks that carry only a string, with no request id or tag.
 */
package com.altevia.o2o_app_v1.utils.net;

public interface RequestListener {
	public void onSuccess(String response);

	public void onError(String message);
}
