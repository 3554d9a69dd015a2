/*
 * Callback that logs the response body and returns it unchanged as the result, never retrying.
 */
package com.android.lib.http;

import com.android.lib.utilities.Trace;

public abstract class StringCallback extends AbstractCallback<String> {

	@Override
	public String bindData(String content) throws AppException {
		Trace.d("resonpse content:" + content);
		return content;
	}

	@Override
	public int retryCount() {
		return 0;
	}
}
