/*
 * Collects query parameters and sends them through the app's shared Volley queue as a
 * JsonRequestWithAuto. All parameters, r included, are encoded into the URL after the server
 * address. The value of r is the request's tag, so a GET first cancels queued requests for the
 * same r.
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
 * 返回 {"code","error","results"} 的请求（JsonRequestWithAuto）<p>
 * 参数（包括接口路径 r）都拼在url中，请求以 r 为tag
 *
 * @param <T> RootBean 或 RootListBean
 */
public class VolleyRequest<T> {

	/**
	 * A LinkedHashMap keeps the parameters in the URL in the order they were put.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	/**
	 * GET请求，先取消同一接口未完成的请求
	 *
	 * @param clazz       results（或其元素）的类型
	 * @param isArrayList results是否为数组
	 */
	public void requestGet(Context context, Class<?> clazz, VolleyCallback<T> callback, boolean isArrayList) {
		// Cancelling before adding means only the newest GET for this r stays in the queue.
		MyApplication.getHttpQueues().cancelAll(params.get("r"));
		request(Method.GET, clazz, callback, isArrayList);
	}

	public void requestPost(Context context, Class<?> clazz, VolleyCallback<T> callback) {
		// POST never cancels earlier requests and always parses results as a single object.
		request(Method.POST, clazz, callback, false);
	}

	private void request(int method, Class<?> clazz, VolleyCallback<T> callback, boolean isArrayList) {
		// The callback supplies both the success and error listeners.
		JsonRequestWithAuto<T> request = new JsonRequestWithAuto<T>(method, getUrl(), clazz, callback.loadingListener(), callback.errorListener(), isArrayList);
		request.setTag(params.get("r"));
		MyApplication.getHttpQueues().add(request);
	}

	private String getUrl() {
		return ServerAction.getServer() + "?" + Request.encode(params);
	}
}
