// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.media.UMImage: holds the image url it is given.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	private final String mUrl;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	@Override
	public String toString() {
		return mUrl;
	}
}
