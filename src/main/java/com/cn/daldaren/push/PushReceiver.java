/*
 * Handles push broadcasts. A FEEDBACK action stores the intent's "token" extra in MyApplication.
 * Any other action passes its "content" extra to PushManager, but only while the push switch saved
 * in preferences is on, where a missing value counts as off.
 */
package com.cn.daldaren.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.utilities.Constants;
import com.android.lib.utilities.PrefsAccessor;
import com.cn.daldaren.MyApplication;

/**
 * 信鸽消息接收（manifest 中监听 com.tencent.android.tpush.action.PUSH_MESSAGE）：接收开关打开时把消息交给PushManager；
 * 注册结果（com.tencent.android.tpush.action.FEEDBACK）带来的token存入MyApplication
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.tencent.android.tpush.action.FEEDBACK".equals(intent.getAction())) {
			MyApplication.setXingeToken(intent.getStringExtra("token"));
		} else if (PrefsAccessor.getInstance(context.getApplicationContext()).getBoolean(Constants.KEY_IS_RECEIVER_MESSAGE, false)) {
			PushManager.getInstance(context).handlerMessage(intent.getStringExtra("content"));
		}
	}
}
