/*
 * Adapts Volley's listener interfaces to two abstract callbacks, onSuccess and onFailure, which
 * subclasses implement. loadingListener and errorListener each create a new listener, store it in
 * the matching field and return it so it can be passed to a request. The error listener also shows
 * a toast chosen from the error's text.
 */
package com.cn.jalvovia.volley;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class VolleyCallback<T> {
    public Context mContext;
    public Response.Listener<T> mListener;
    public Response.ErrorListener mErrorListener;

    public VolleyCallback(Context context) {
        this.mContext = context;
    }
    
    public Response.Listener<T> loadingListener(){
    	mListener = new Response.Listener<T>() {
			@Override
			public void onResponse(T response) {
				onSuccess(response);
			}
		};
		
		return mListener;
    }
    
    public Response.ErrorListener errorListener(){
    	mErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// onFailure runs before any toast, so the subclass sees every error, including
				// JSON errors that get no toast.
				onFailure(error);
				Log.i("onErrorResponse", "error:"+error.toString());
				// Matching is on toString, which includes the error's class name; for example, a
				// TimeoutError shows "请求超时".
				if (error.toString().contains("NoConnectionError")) {//NoConnectionError，TimeoutError
					Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
				}else if (error.toString().contains("TimeoutError")) {
					Toast.makeText(mContext, "请求超时", Toast.LENGTH_SHORT).show();
				}else {
					// Other errors show their message, but errors whose text mentions
					// JsonSyntaxException get no toast.
					if (!error.toString().contains("JsonSyntaxException")) {
						Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		
		return mErrorListener;
    }

	public Response.Listener<?> getmListener() {
		return mListener;
	}

	public void setmListener(Response.Listener<T> mListener) {
		this.mListener = mListener;
	}

	public Response.ErrorListener getmErrorListener() {
		return mErrorListener;
	}

	public void setmErrorListener(Response.ErrorListener mErrorListener) {
		this.mErrorListener = mErrorListener;
	}
    
	/**
	 * 进行成功回调
	 * @param response
	 */
	public abstract void onSuccess(T response);
	/**
	 * 进行出错回调
	 * @param error
	 */
	public abstract void onFailure(VolleyError error);
	
   
}
