/*
 * Logs verbose, debug and info messages under one fixed tag, so a single logcat filter shows them
 * all.
 */
package com.android.lib.utilities;

import android.util.Log;

/**
 * 日志
 */
public class Trace {

	private static final String TAG = "daldaren";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
