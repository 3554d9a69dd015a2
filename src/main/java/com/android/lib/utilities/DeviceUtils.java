/*
 * Returns a per-install id: a random UUID made on the first call, stored in the default
 * SharedPreferences and read back on every later call.
 */
package com.android.lib.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存在SharedPreferences中
 */
public class DeviceUtils {

	private static final String KEY_DEVICE_UUID = "key_device_uuid";

	private Context context;

	public DeviceUtils(Context context) {
		this.context = context;
	}

	public String getUUID() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String uuid = prefs.getString(KEY_DEVICE_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so later calls see the same id. Clearing app data makes
			// a new one.
			prefs.edit().putString(KEY_DEVICE_UUID, uuid).commit();
		}
		return uuid;
	}
}
