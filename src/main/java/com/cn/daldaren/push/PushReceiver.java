package com.cn.daldaren.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.utilities.PrefsAccessor;

/**
 * 信鸽消息接收（manifest 中监听 com.tencent.android.tpush.action.PUSH_MESSAGE）：接收开关打开时把消息交给PushManager
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PrefsAccessor.getInstance(context.getApplicationContext()).getBoolean("key_is_receiver_message", false)) {
			PushManager.getInstance(context).handlerMessage(intent.getStringExtra("content"));
		}
	}
}
