// Stand-in for the Umeng social SDK 4.x com.umeng.socialize.controller.UMSocialService: keeps the share content per platform;
// postShare/openShare report start and success (200) with the platform, doOauthVerify reports the uid of that platform's
// account on this device, deleteOauth reports success. Completions are posted on the main looper like the SDK's async calls.
package com.umeng.socialize.controller;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Nothing is sent and no screen opens: every call reports success, and the uid from doOauthVerify
 * is a name-based UUID of the platform name and device id with dashes removed, so it is the same
 * for one platform on one device rather than the real account id the SDK returns.
 */
public class UMSocialService {

	private static final String TAG = "UMSocialService";
	private static final int ST_CODE_SUCCESSED = 200;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final SocializeEntity mEntity = new SocializeEntity();
	private final Map<SHARE_MEDIA, BaseShareContent> mShareMedia = new HashMap<SHARE_MEDIA, BaseShareContent>();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public boolean setShareMedia(BaseShareContent content) {
		mShareMedia.put(content.getTargetPlatform(), content);
		return true;
	}

	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		Log.i(TAG, "share to " + platform + ": " + mShareMedia.get(platform));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, ST_CODE_SUCCESSED, mEntity);
			}
		});
	}

	/** 分享面板：无界面可选，分享到 setPlatforms 中的第一个平台 */
	public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
		List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
		postShare(activity, platforms.isEmpty() ? null : platforms.get(0), listener);
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		final Bundle value = new Bundle();
		value.putString("uid", UUID.nameUUIDFromBytes((platform.name() + ":" + deviceId(context)).getBytes(StandardCharsets.UTF_8))
				.toString().replace("-", ""));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(value, platform);
			}
		});
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(ST_CODE_SUCCESSED, mEntity);
			}
		});
	}

	/** 本机标识：ANDROID_ID，没有时用首次生成并保存的 id */
	private static String deviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null)
			return id;
		SharedPreferences sp = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
		id = sp.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("device_id", id).commit();
		}
		return id;
	}
}
