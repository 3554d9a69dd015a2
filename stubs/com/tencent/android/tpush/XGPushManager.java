// Stand-in for the Tencent XG push SDK com.tencent.android.tpush.XGPushManager: there is no push server to register with;
// registerPush hands the app this device's token (made once, kept in the stand-in's own preferences) as the broadcast
// "com.tencent.android.tpush.action.FEEDBACK" (token in extra "token"), and messages reach the app as the broadcast
// "com.tencent.android.tpush.action.PUSH_MESSAGE" (text in extra "content"); the app's own receiver listens for both.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {

	public static void registerPush(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).apply();
		}
		context.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").putExtra("token", token));
	}
}
