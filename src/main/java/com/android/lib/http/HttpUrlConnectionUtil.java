/*
 * Builds an HttpURLConnection from a Request, connects it and, for POST, writes the body, then
 * returns it for a callback's handle to read the response. GET parameters go into the query
 * string. POST parameters go into the body, unless the callback's onCustomOutput writes the body
 * and returns false. Every failure becomes an AppException whose status separates malformed URLs,
 * connect timeouts, write timeouts and other I/O errors.
 */
package com.android.lib.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * HttpURLConnection 请求：GET参数拼在url后，POST参数为表单（或由回调onCustomOutput自行输出）
 */
public class HttpUrlConnectionUtil {

	/**
	 * Both timeouts are in milliseconds: 15 s to connect and 30 s between reads.
	 */
	public static final int CONNECT_TIMEOUT = 15 * 1000;
	public static final int READ_TIMEOUT = 30 * 1000;

	public static HttpURLConnection execute(Request request) throws AppException {
		String url = request.url;
		String params = request.getParamsString();
		if (request.method == Request.RequestMethod.GET && params.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + params;
		}
		HttpURLConnection connection;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod(request.method.name());
			for (Map.Entry<String, String> header : request.headers.entrySet()) {
				// Headers whose value is null are skipped rather than sent.
				if (header.getValue() != null) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (request.method == Request.RequestMethod.POST) {
				connection.setDoOutput(true);
				// The content type follows the callback's class: a FileUploadCallback gets a
				// multipart type with a fixed boundary, and every other callback gets URL-encoded
				// form data.
				if (request.callback instanceof FileUploadCallback) {
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=7d4a6d158c9");
				} else {
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				}
			}
		} catch (MalformedURLException e) {
			throw new AppException(AppException.ExceptionStatu.UrlException, e.getMessage());
		} catch (IOException e) {
			throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
		}
		try {
			connection.connect();
		} catch (SocketTimeoutException e) {
			// A timeout here maps to ConnectTimeoutException, which keeps it apart from the
			// SocketTimeoutException status used for timeouts while writing or reading.
			throw new AppException(AppException.ExceptionStatu.ConnectTimeoutException, e.getMessage());
		} catch (IOException e) {
			throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
		}
		if (request.method == Request.RequestMethod.POST) {
			try {
				OutputStream out = connection.getOutputStream();
				// The callback may write its own body first; only when it returns true are the
				// URL-encoded parameters written as the body.
				if (request.callback.onCustomOutput(out)) {
					out.write(params.getBytes("UTF-8"));
				}
				out.flush();
				out.close();
			} catch (AppException e) {
				// The connection is disconnected on each failure because the caller never receives
				// it; on success, AbstractCallback.handle disconnects it after reading.
				connection.disconnect();
				throw e;
			} catch (SocketTimeoutException e) {
				connection.disconnect();
				throw new AppException(AppException.ExceptionStatu.SocketTimeoutException, e.getMessage());
			} catch (IOException e) {
				connection.disconnect();
				throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
			}
		}
		return connection;
	}
}
