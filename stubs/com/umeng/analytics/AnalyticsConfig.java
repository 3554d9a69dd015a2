// Stand-in for the Umeng analytics SDK (old 5.x API) com.umeng.analytics.AnalyticsConfig: keeps the channel that is set; encryption records nothing.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

	private static String sChannel;

	public static void setChannel(String channel) {
		sChannel = channel;
	}

	/**
	 * Null until setChannel is called, unlike Umeng, which falls back to the manifest's
	 * UMENG_CHANNEL.
	 */
	public static String getChannel(Context context) {
		return sChannel;
	}

	public static void enableEncrypt(boolean enable) {
	}
}
