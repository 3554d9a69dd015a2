// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.weixin.media.CircleShareContent: the WEIXIN_CIRCLE share content, holding what it is given.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.WEIXIN_CIRCLE;
	}
}
