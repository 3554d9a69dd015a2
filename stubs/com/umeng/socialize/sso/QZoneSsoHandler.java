// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.sso.QZoneSsoHandler: the QZone SSO handler (request code 5657 as in the SDK).
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

	/**
	 * appId and appKey are ignored here; the SDK passes them to QQ's login.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(5657);
	}
}
