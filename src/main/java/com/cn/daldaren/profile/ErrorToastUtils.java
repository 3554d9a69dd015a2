/*
 * Static helpers for error feedback: one shows a message as a long toast, and one wraps an error
 * text in a map with a numeric code.
 */
package com.cn.daldaren.profile;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class ErrorToastUtils {

	/**
	 * A null message shows nothing, but an empty string still shows a blank toast.
	 */
	public static void showToast(Context context, String toast) {
		if (toast != null)
			Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
	}

	public static Map<String, Object> errorString2map(String errorString) {
		Map<String, Object> errorMap = new HashMap<String, Object>();
		// Null or empty input gets code 2 and a fixed fallback text. Any other input gets code 1
		// and is stored unchanged under "errorStr".
		if (errorString == null || errorString.length() == 0) {
			errorMap.put("errorCode", 2);
			errorMap.put("errorStr", "无效的错误提示");
		} else {
			errorMap.put("errorCode", 1);
			errorMap.put("errorStr", errorString);
		}
		return errorMap;
	}
}
