// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.weixin.controller.UMWXHandler: the WeChat (friends or circle) handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

	private boolean mToCircle;

	/**
	 * appId and appSecret are ignored here; the SDK uses them to reach WeChat.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(10086);
	}

	public UMWXHandler setToCircle(boolean toCircle) {
		mToCircle = toCircle;
		return this;
	}
}
