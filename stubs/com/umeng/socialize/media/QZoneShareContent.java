// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.media.QZoneShareContent: the QZONE share content, holding what it is given.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QZONE;
	}
}
