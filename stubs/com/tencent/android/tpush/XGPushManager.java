// Stand-in for the Tencent XG push SDK com.tencent.android.tpush.XGPushManager: there is no push server to register with;
// messages reach the app as the broadcast "com.tencent.android.tpush.action.PUSH_MESSAGE" (text in extra "content") that its own receiver listens for.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context) {
	}
}
