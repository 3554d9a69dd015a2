/*
 * Negates TextUtils.isEmpty, so text made only of spaces still counts as valid.
 */
package com.android.lib.utilities;

import android.text.TextUtils;

public class TextUtil {

	/**
	 * 非空且不为空串
	 */
	public static boolean isValidate(String text) {
		return !TextUtils.isEmpty(text);
	}
}
