/*
 * A Volley request that sends a fixed set of device and user headers and uses Gson to parse the
 * response body into the class passed at construction. The constructor builds the header map once,
 * and getHeaders returns that same map on every call. parseNetworkResponse decodes the bytes with
 * the charset named in the response headers, and deliverResponse hands the parsed object to the
 * listener. Charset and JSON syntax failures become ParseError results.
 */
package com.cn.jalvovia.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cn.daldaren.MyApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class JsonRequestWithString<T> extends Request<T> {

	private Response.Listener<T> mListener;
	private Type type;
	private Class<?> mClass;
	private Gson gson;
	private Map<String, String> mHeader = new HashMap<String, String>();
	private Map<String, String> urlParameters = new HashMap<String, String>();
	private Map<String, String> mMap;
	
	private boolean isArrayList;
	public JsonRequestWithString(int method, String url,Class<?> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener, boolean isArrayList) {
		super(method, url, errorListener);
		this.isArrayList=isArrayList;
		gson = new Gson();
		mListener=listener;
		mClass = clazz;
		// For a direct instance the generic superclass is Request<T>, so the next line yields the
		// type argument as declared there; decoding below relies on mClass instead.
		this.type=getClass().getGenericSuperclass();
		this.type=((ParameterizedType) type).getActualTypeArguments()[0];
		mHeader.put("devicetype","3");//平台：安卓3
		// The timestamp is taken when the request object is built, not when it is sent.
		mHeader.put("requesttime", System.currentTimeMillis()+"");//时间戳
		mHeader.put("clientversion", MyApplication.getLoactionAPkVersionName());
		mHeader.put("devicetoken", MyApplication.getXingeToken());//信鸽id
		mHeader.put("deviceinfo", "android");//设备详细信息
		mHeader.put("qudao", MyApplication.getQudao());//渠道信息
		// The userid header is added only while a user is logged in; otherwise it is absent.
		if (MyApplication.getLoginUser()!=null) {
			mHeader.put("userid",MyApplication.getLoginUser().getId());//用户id
		}
		mHeader.put("clientid",MyApplication.getClientId());//设备id
	}
	public JsonRequestWithString(int method, String url,Class<?> clazz, Response.Listener<T> listener,
		Response.ErrorListener errorListener) {
		// Passes false for isArrayList.
		this(method, url, clazz, listener, errorListener, false);
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeader ;
	 }

	@Override
	@Deprecated
	protected Map<String, String> getPostParams() throws AuthFailureError {
		return mMap;
	}

	@Override
	protected void deliverResponse(T response) {
		 mListener.onResponse(response);
	}
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> mData;
		try {
			String jsonStr = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			Log.i("onResponse", "JsonRequestWithString"+jsonStr);
			// Gson returns an instance of mClass, and the cast to T is unchecked, so mClass must
			// match the listener's T.
			mData =
			(Response<T>)Response.success(gson.fromJson(jsonStr, mClass),
			HttpHeaderParser.parseCacheHeaders(response));
		} catch ( UnsupportedEncodingException e) {
			mData = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			mData = Response.error(new ParseError(e));
		}
		
		return mData;
	}

}
