/*
 * Reads and writes booleans in the default SharedPreferences. Each getInstance call creates a new
 * accessor, but the platform caches the preferences object behind it.
 */
package com.android.lib.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写
 */
public class PrefsAccessor {

	private SharedPreferences prefs;

	private PrefsAccessor(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static PrefsAccessor getInstance(Context context) {
		return new PrefsAccessor(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		// commit writes synchronously and returns only after the value is stored.
		prefs.edit().putBoolean(key, value).commit();
	}
}
