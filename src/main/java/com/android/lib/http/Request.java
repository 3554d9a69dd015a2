/*
 * Collects what one network call needs: the URL built from the server address and route, GET or
 * POST, the sending tool, the callback, and ordered param and header maps. Default headers are
 * copied in when the object is built, so a login that happens later does not change them. execute
 * hands the request to a RequestTask.
 */
package com.android.lib.http;

import com.cn.daldaren.MyApplication;
import com.cn.daldaren.server.ServerAction;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求<p>
 * 接口地址为 ServerAction 的服务器地址，接口路径作为参数 r 传递
 */
public class Request {

	public enum RequestMethod {
		GET, POST
	}

	public enum RequestTool {
		HTTPCLIENT, HTTPURLCONNECTION
	}

	public String url;
	public RequestMethod method;
	public RequestTool tool = RequestTool.HTTPURLCONNECTION;
	public ICallback callback;
	/**
	 * Linked maps keep insertion order, so params and headers go out in the order they were put.
	 * Putting a key again replaces its value but keeps its first position.
	 */
	Map<String, String> params = new LinkedHashMap<String, String>();
	Map<String, String> headers = new LinkedHashMap<String, String>();

	public Request(String route) {
		this(route, RequestMethod.GET);
	}

	public Request(String route, RequestMethod method) {
		// The route is appended unencoded after "?r=", so the URL always already carries a query
		// string.
		this.url = ServerAction.getServer() + "?r=" + route;
		this.method = method;
		headers.putAll(defaultHeaders());
	}

	/**
	 * 默认请求头（与 JsonRequestWithAuto 相同），登录后带 userid
	 */
	public static Map<String, String> defaultHeaders() {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("devicetype", "3");//平台：安卓3
		headers.put("clientversion", MyApplication.getLoactionAPkVersionName());
		headers.put("qudao", MyApplication.getQudao());//渠道信息
		headers.put("clientid", MyApplication.getClientId());//设备id
		// userid is added only if a user is logged in at the moment the headers are built.
		if (MyApplication.getLoginUser() != null) {
			headers.put("userid", MyApplication.getLoginUser().getId());//用户id
		}
		return headers;
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	public void put(String key, long value) {
		params.put(key, String.valueOf(value));
	}

	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	public void setCallback(ICallback callback) {
		this.callback = callback;
	}

	public void execute() {
		new RequestTask(this).execute();
	}

	String getParamsString() {
		return encode(params);
	}

	/**
	 * 参数编码为 k1=v1&k2=v2（空值不发送）
	 */
	public static String encode(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		try {
			// Keys and values are URL-encoded as UTF-8, with spaces becoming "+", and "&" goes
			// only between written pairs. For example, {a:"x y", b:null, c:1} gives "a=x+y&c=1".
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch is not expected to
			// run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
