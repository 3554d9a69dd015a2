/*
 * Loads a Typeface from assets the first time a path is asked for, then returns the same cached
 * instance for that path for the rest of the process.
 */
package com.cn.daldaren.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * 字体：从assets加载一次后缓存
 */
public class FontHelper {

	private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static synchronized Typeface getFontTypeFace(Context context, String path) {
		Typeface typeface = typefaces.get(path);
		if (typeface == null) {
			// Reads assets through the application context, so the static cache holds no activity.
			typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
			typefaces.put(path, typeface);
		}
		return typeface;
	}
}
