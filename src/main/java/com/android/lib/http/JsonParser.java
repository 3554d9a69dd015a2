/*
 * Parses JSON into any given Type, including generic lists, through one shared Gson instance.
 */
package com.android.lib.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json解析
 */
public class JsonParser {

	private static final Gson gson = new Gson();

	public static <T> T deserializeFromJson(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
