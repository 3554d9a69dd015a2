// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.bean.SocializeConfig: keeps the platforms and the SSO handlers (by request code) it is given, one config shared by all services as in the SDK.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	private static final SocializeConfig sConfig = new SocializeConfig();

	private final List<SHARE_MEDIA> mPlatforms = new ArrayList<SHARE_MEDIA>();
	private final Map<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();

	public static SocializeConfig getSocializeConfig() {
		return sConfig;
	}

	public synchronized void setPlatforms(SHARE_MEDIA... platforms) {
		mPlatforms.clear();
		mPlatforms.addAll(Arrays.asList(platforms));
	}

	public synchronized List<SHARE_MEDIA> getPlatforms() {
		return new ArrayList<SHARE_MEDIA>(mPlatforms);
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		mSsoHandlers.put(handler.getRequestCode(), handler);
	}

	public synchronized UMSsoHandler getSsoHandler(int requestCode) {
		return mSsoHandlers.get(requestCode);
	}
}
