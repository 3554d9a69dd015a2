/*
 * Sends a Request through one shared Apache HttpClient and returns the raw response, turning
 * failures into AppException. A POST body is built in memory: the callback may write its own bytes
 * first, and the encoded form string is appended when it returns true. A GET appends the encoded
 * params to the URL instead. Headers with null values are skipped. The timeouts reuse the
 * constants from HttpUrlConnectionUtil.
 */
package com.android.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Apache HttpClient 请求：GET参数拼在url后，POST参数为表单（或由回调onCustomOutput自行输出）<p>
 * 连接管理器只注册 http：默认的 SSL 工厂用到 android.jar 里旧版 org.apache.http.conn.ssl 的类，在 Android 上无法初始化
 */
public class HttpClientUtil {

	/**
	 * The connect and read timeouts become the client's default config, so they apply to every
	 * request sent here.
	 */
	private static final RequestConfig config = RequestConfig.custom()
			.setConnectTimeout(HttpUrlConnectionUtil.CONNECT_TIMEOUT)
			.setSocketTimeout(HttpUrlConnectionUtil.READ_TIMEOUT)
			.build();

	/**
	 * Built once when the class loads and shared by all calls, with pooled connections reused
	 * between them. Only the http scheme has a socket factory, so an https URL has nothing to
	 * connect with.
	 */
	private static final CloseableHttpClient client = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.build()))
			.setDefaultRequestConfig(config)
			.build();

	public static HttpResponse execute(Request request) throws AppException {
		String params = request.getParamsString();
		HttpRequestBase httpRequest;
		if (request.method == Request.RequestMethod.POST) {
			HttpPost post = new HttpPost(request.url);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// File-upload callbacks get a multipart type with a fixed boundary, so the parts they
			// write in onCustomOutput must use that same boundary. Every other POST is labelled as
			// a UTF-8 form.
			String contentType = request.callback instanceof FileUploadCallback ? "multipart/form-data; boundary=7d4a6d158c9" : "application/x-www-form-urlencoded; charset=UTF-8";
			try {
				// A POST needs a callback, because it is dereferenced here. The callback writes
				// first; when it returns true, the params follow. For example, nothing written
				// plus true sends just "a=1&b=2". An AppException from the callback passes through
				// unchanged.
				if (request.callback.onCustomOutput(out)) {
					out.write(params.getBytes("UTF-8"));
				}
			} catch (IOException e) {
				// A write failure ends the call here, before any network work starts.
				throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
			}
			ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
			entity.setContentType(contentType);
			post.setEntity(entity);
			httpRequest = post;
		} else {
			// Request always builds the URL with "?r=", so params join with "&": "server?r=x" plus
			// "a=1" becomes "server?r=x&a=1". The "?" branch covers a url field assigned directly.
			String url = request.url;
			if (params.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + params;
			}
			httpRequest = new HttpGet(url);
		}
		// Headers are copied in insertion order, and an entry with a null value is never passed to
		// addHeader.
		for (Map.Entry<String, String> header : request.headers.entrySet()) {
			if (header.getValue() != null) {
				httpRequest.addHeader(header.getKey(), header.getValue());
			}
		}
		// Both timeout exceptions are IOException subclasses, so they are caught first to keep
		// their own status. The last catch takes every other I/O failure.
		try {
			// The response comes back live: its pooled connection stays leased until the caller
			// consumes or closes the entity.
			return client.execute(httpRequest);
		} catch (ConnectTimeoutException e) {
			throw new AppException(AppException.ExceptionStatu.ConnectTimeoutException, e.getMessage());
		} catch (SocketTimeoutException e) {
			throw new AppException(AppException.ExceptionStatu.SocketTimeoutException, e.getMessage());
		} catch (IOException e) {
			throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
		}
	}
}
