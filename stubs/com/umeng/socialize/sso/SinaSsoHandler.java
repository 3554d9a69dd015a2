// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.sso.SinaSsoHandler: the Sina Weibo SSO handler (request code 5650 as in the SDK).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	public SinaSsoHandler() {
		super(5650);
	}
}
