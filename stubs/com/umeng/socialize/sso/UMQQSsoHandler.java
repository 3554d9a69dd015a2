// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.sso.UMQQSsoHandler: the QQ SSO handler (request code 5658 as in the SDK).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	/**
	 * appId and appKey are ignored here; the SDK passes them to QQ's login.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(5658);
	}
}
