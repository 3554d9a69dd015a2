/*
 * Contract each request's callback fulfils. preRequest can short-circuit the network with a ready
 * result. A handle overload matching the tool in use parses the response. postRequest runs off the
 * main thread after parsing, and then onSuccess or onFailure reports the outcome. For a POST,
 * onCustomOutput may write the body itself.
 */
package com.android.lib.http;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;

/**
 * 请求回调
 */
public interface ICallback<T> {

	/**
	 * 请求前调用，返回非空时不再请求网络，直接以此结果回调onSuccess
	 */
	T preRequest();

	T handle(HttpURLConnection connection) throws AppException;

	T handle(HttpURLConnection connection, IRequestListener listener) throws AppException;

	T handle(HttpResponse response) throws AppException;

	T handle(HttpResponse response, IRequestListener listener) throws AppException;

	/**
	 * 解析完成后调用（子线程）
	 */
	T postRequest(T t);

	void onSuccess(T result);

	void onFailure(AppException exception);

	/**
	 * 连接超时重试次数
	 */
	int retryCount();

	void cancel(boolean force);

	boolean isForceCancelled();

	/**
	 * POST时自定义输出请求体
	 *
	 * @return true 由框架继续写出表单参数；已自行写出请求体时返回 false
	 */
	boolean onCustomOutput(OutputStream out) throws AppException;
}
