/*
 * Parses a response with Gson into an object holding only a results list, with each element built
 * as the class passed to fromJson.
 */
package com.cn.jalvovia.volley;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 数据结构：{"code": 0, "error": "...", "results": [...]}
 */
public class RootListBean<T> {

	private List<T> results;

	public List<T> getResults() {
		return results;
	}

	public static RootListBean fromJson(String json, Class clazz) {
		return new Gson().fromJson(json, TypeToken.getParameterized(RootListBean.class, clazz).getType());
	}
}
