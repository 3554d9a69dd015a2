/*
 * Same parameter handling as VolleyRequest, but sends a JsonRequestWithString whose whole body is
 * parsed as clazz. requestGet cancels queued requests tagged with the same r before adding the new
 * one, while requestNoCancelGet lets them run side by side.
 */
package com.cn.jalvovia.volley;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.lib.http.Request;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.server.ServerAction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 整个返回内容解析为 T 的请求（JsonRequestWithString）<p>
 * 参数（包括接口路径 r）都拼在url中，请求以 r 为tag
 */
public class VolleyStringRequest<T> {

	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	/**
	 * GET请求，先取消同一接口未完成的请求
	 */
	public void requestGet(Context context, Class<T> clazz, VolleyCallback<T> callback) {
		// Cancellation must come before adding, or the new request, which shares the tag, would be
		// cancelled too.
		MyApplication.getHttpQueues().cancelAll(params.get("r"));
		requestNoCancelGet(context, clazz, callback);
	}

	/**
	 * GET请求，不取消同一接口未完成的请求
	 */
	public void requestNoCancelGet(Context context, Class<T> clazz, VolleyCallback<T> callback) {
		JsonRequestWithString<T> request = new JsonRequestWithString<T>(Method.GET, getUrl(), clazz, callback.loadingListener(), callback.errorListener());
		// The tag is the r value, which is what the cancelAll above matches on.
		request.setTag(params.get("r"));
		MyApplication.getHttpQueues().add(request);
	}

	private String getUrl() {
		return ServerAction.getServer() + "?" + Request.encode(params);
	}
}
