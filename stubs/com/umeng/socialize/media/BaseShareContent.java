// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.media.BaseShareContent: the share content of one platform, holding what it is given.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {

	private String mTitle;
	private String mShareContent;
	private UMImage mShareImage;
	private String mTargetUrl;

	public abstract SHARE_MEDIA getTargetPlatform();

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public void setShareImage(UMImage shareImage) {
		mShareImage = shareImage;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	@Override
	public String toString() {
		return "title=" + mTitle + ", content=" + mShareContent + ", image=" + mShareImage + ", url=" + mTargetUrl;
	}
}
