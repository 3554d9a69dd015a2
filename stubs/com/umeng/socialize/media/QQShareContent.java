// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.media.QQShareContent: the QQ share content, holding what it is given.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
