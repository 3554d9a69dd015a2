/*
 * Holds process-wide state in static fields: the application context, the logged-in user, a Volley
 * request queue, a gift status, the channel name, and push and open IDs. onCreate fills in the
 * context, image loader, channel, gift status and queue, so the static getters return null or 0
 * until the application has been created. The gift status is read from the same preferences file
 * that SplashActivity writes after asking the server, so a value fetched in one run takes effect
 * here in the next. The login user is kept only in memory, and SplashActivity restores it from the
 * local database on each launch.
 */
package com.cn.daldaren;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;

import com.android.lib.utilities.FileUtil;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cn.daldaren.profile.entity.UserBean;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.io.IOException;

public class MyApplication extends Application {
	
	private static Context gContext;
	public static UserBean userBean;
	private static RequestQueue queues;
	private static int status;
	private SharedPreferences sharefs_new_user;
	private static String qudao;
	public static int getStatus() {
		return status;
	}

	public static void setStatus(int status) {
		MyApplication.status = status;
	}

	public static String getQudao() {
		return qudao;
	}

	public static void setQudao(String qudao) {
		MyApplication.qudao = qudao;
	}

	public static String getXingeToken() {
		return xingeToken;
	}

	public static void setXingeToken(String xingeToken) {
		MyApplication.xingeToken = xingeToken;
	}


	private static String xingeToken = null;
	private static String clientId;

	public static String getClientId() {
		return clientId;
	}

	public static void setClientId(String clientId) {
		MyApplication.clientId = clientId;
	}
	
	public void onCreate() {
		super.onCreate();
		gContext = this;
		initializeImageloader();
		sharefs_new_user = getSharedPreferences("sharefs_new_user", MODE_PRIVATE);	
		AnalyticsConfig.setChannel("yingyongbao");
		setQudao(AnalyticsConfig.getChannel(this));
		// Defaults to 1 when no status has been saved yet, as on a fresh install.
		setStatus(sharefs_new_user.getInt("gift_status", 1));
		queues = Volley.newRequestQueue(getApplicationContext());
	}
	public static RequestQueue getHttpQueues() {
		return queues; 
	}
	
	//初始化ImageLoder
	public void initializeImageloader() {
		// RGB_565 uses 2 bytes per pixel instead of 4, which halves decoded bitmap memory at the
		// cost of the alpha channel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		String cacheDir = FileUtil.getTmpDir();
		
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				getApplicationContext());
		// Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below the UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		try {
			// 50 * 1024 * 1024 = 52,428,800 bytes. If the cache directory cannot be opened, the
			// exception is only printed and the configuration is built without this cache.
			config.diskCache(new LruDiskCache(new File(cacheDir), new Md5FileNameGenerator(), 50 * 1024 * 1024));// 自定义图片缓存目录，限50Mb
		} catch (IOException e) {
			e.printStackTrace();
		}
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024);// 50Mb
		// LIFO serves the most recently requested images first, ahead of older queued ones.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();
		config.defaultDisplayImageOptions(options);
		
		// Must run before any ImageLoader display call; being in onCreate, it completes before any
		// activity starts.
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 获取当前登录用户
	 */
	public static UserBean getLoginUser() {
		return userBean;
	}
	
	/**
	 * 保存当前登录用户
	 * @param cache
	 */
	public static void saveLoginUser(UserBean cache) {
		userBean = cache;
	}
	
	/**
	 * 清除当前登录用户信息
	 */
	public static void clearLoginUser() {
		userBean = null;
	}

	/**
	 * 获取用户ID
	 */
	public static String getLoginUserId() {
		// Returns null when no user has been saved or after clearLoginUser.
		return userBean!=null ? userBean.getId() : null;
	}

	/**
	 * 获取上下文
	 */
	public static Context getContext() {
		return gContext;
	}
	
	
	public static PackageInfo getLoactionApkInfo() {
		PackageManager packageManager = getContext().getPackageManager();
		
		PackageInfo packInfo = null;
		try {
			// Flags of 0 request only basic package info, which includes versionCode and
			// versionName; on a lookup failure packInfo stays null and that null is returned.
			packInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return packInfo;
		
	}
	
	public static int getLoactionAPkVersionCode() {
		
		return getLoactionApkInfo().versionCode;
	}

	public static String getLoactionAPkVersionName() {
		return getLoactionApkInfo().versionName;
	}
	/**
	 * 获取设备唯一标示
	 */
	public static String getTelephonyDeviceId(){
		TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

		// getDeviceId needs the READ_PHONE_STATE permission.
		return tm.getDeviceId();
	}
	
	private static String openId;

	public static String getOpenId() {
		return openId;
	}

	public static void setOpenId(String openId) {
		MyApplication.openId = openId;
	}


}
