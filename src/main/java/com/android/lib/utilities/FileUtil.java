/*
 * Resolves app directories, creating any that are missing, and returns their absolute paths.
 */
package com.android.lib.utilities;

import android.content.Context;

import com.cn.daldaren.MyApplication;

import java.io.File;

/**
 * 应用目录
 */
public class FileUtil {

	/**
	 * 临时目录（图片缓存）
	 */
	public static String getTmpDir() {
		return getDir(MyApplication.getContext().getCacheDir(), "tmp");
	}

	/**
	 * 图片目录（裁剪后的头像等，需要其他应用可写，优先外部存储）
	 */
	public static String getImgDir() {
		Context context = MyApplication.getContext();
		File dir = context.getExternalFilesDir("img");
		// getExternalFilesDir returns null when external storage is unavailable; the image
		// directory then falls back to files/img in internal storage.
		if (dir != null) {
			dir.mkdirs();
			return dir.getAbsolutePath();
		}
		return getDir(context.getFilesDir(), "img");
	}

	private static String getDir(File parent, String name) {
		File dir = new File(parent, name);
		// The mkdirs result is ignored, so a directory that already exists is simply returned.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
