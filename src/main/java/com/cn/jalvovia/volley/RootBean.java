/*
 * Parses a response with Gson into an object holding only results, typed by the class passed to
 * fromJson through a parameterized type.
 */
package com.cn.jalvovia.volley;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 数据结构：{"code": 0, "error": "...", "results": {...}}
 */
public class RootBean<T> {

	private T results;

	public T getResults() {
		return results;
	}

	public static RootBean fromJson(String json, Class clazz) {
		return new Gson().fromJson(json, TypeToken.getParameterized(RootBean.class, clazz).getType());
	}
}
