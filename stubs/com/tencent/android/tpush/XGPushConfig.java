// Stand-in for the Tencent XG push SDK com.tencent.android.tpush.XGPushConfig: there is no push service, debug mode records nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
	}
}
