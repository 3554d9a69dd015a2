/*
 * Sends one HTTP request on the calling thread with the shared default headers and returns the
 * body as a UTF-8 string, or as a map via JsonUtils. For GET the encoded parameters are appended
 * to the URL. For POST they go in the body, URL-encoded, or as a multipart body built by
 * writeMultipart when bitmaps are given. Bodies of error statuses are returned too, and any
 * IOException is rethrown as JsonTransformException.
 */
package com.cn.daldaren.profile;

import android.graphics.Bitmap;

import com.android.lib.http.Request;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * HttpURLConnection请求（带默认请求头）：GET参数拼在url后；POST为表单，有图片时为multipart（图片字段file0、file1……）
 */
public class HttpURLConnectionUtils {

	/**
	 * Separates the multipart parts; it is sent in the Content-Type header and written before each
	 * part.
	 */
	private static final String BOUNDARY = "7d4a6d158c9";
	private static final String PREFIX = "--", LINE_END = "\r\n";

	public static Map<String, Object> urlConnectionMapForUrlWithDefaultHeader(String actionUrl, int method,
			Map<String, Object> requestData, List<Bitmap> bitmaps) throws JsonTransformException {
		return JsonUtils.string2map(urlConnectionJsonForUrlWithDefaultHeader(actionUrl, method, requestData, bitmaps));
	}

	public static String urlConnectionJsonForUrlWithDefaultHeader(String actionUrl, int method,
			Map<String, Object> requestData, List<Bitmap> bitmaps) throws JsonTransformException {
		HttpURLConnection connection = null;
		try {
			String params = requestData == null ? "" : Request.encode(requestData);
			String url = actionUrl;
			if (method == Constant.HTTPGET && params.length() > 0) {
				// Example: if encode yields "k=v", then "a/b?x=1" becomes "a/b?x=1&k=v", and "a/b"
				// becomes "a/b?k=v".
				url += (url.contains("?") ? "&" : "?") + params;
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(30 * 1000);
			setDefaultHeader(connection);
			// Other methods send no body and keep HttpURLConnection's default method, GET.
			if (method == Constant.HTTPPOST) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				// Multipart is chosen only when at least one bitmap is given; otherwise the fields
				// go as a form-encoded string.
				boolean multipart = bitmaps != null && bitmaps.size() > 0;
				connection.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + BOUNDARY
						: "application/x-www-form-urlencoded; charset=UTF-8");
				DataOutputStream out = new DataOutputStream(connection.getOutputStream());
				if (multipart) {
					writeMultipart(out, requestData, bitmaps);
				} else {
					// A plain POST reuses the parameter string encoded above as its body.
					out.write(params.getBytes("UTF-8"));
				}
				out.flush();
				out.close();
			}
			// Statuses of 400 and above are read from the error stream, so the server's error body
			// is returned instead of getInputStream throwing.
			InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// getErrorStream can return null; then the loop is skipped and an empty string is
			// returned.
			while (in != null && (len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			if (in != null) {
				in.close();
			}
			return bos.toString("UTF-8");
		} catch (IOException e) {
			// Only the message is carried over; the IOException is not attached as the cause.
			throw new JsonTransformException(e.getMessage());
		} finally {
			if (connection != null) {
				// Runs on success and on failure, so the connection is released either way.
				connection.disconnect();
			}
		}
	}

	private static void setDefaultHeader(HttpURLConnection connection) {
		for (Map.Entry<String, String> header : Request.defaultHeaders().entrySet()) {
			// Headers with a null value are skipped.
			if (header.getValue() != null) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
	}

	private static void writeMultipart(DataOutputStream out, Map<String, Object> requestData, List<Bitmap> bitmaps)
			throws IOException {
		if (requestData != null) {
			for (Map.Entry<String, Object> entry : requestData.entrySet()) {
				// Fields with a null value are left out of the body entirely.
				if (entry.getValue() == null) {
					continue;
				}
				out.write((PREFIX + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
						+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
						+ entry.getValue() + LINE_END).getBytes("UTF-8"));
			}
		}
		// Needs a non-null list; the public method calls this only when bitmaps has at least one
		// entry.
		for (int i = 0; i < bitmaps.size(); i++) {
			out.write((PREFIX + BOUNDARY + LINE_END
					+ "Content-Disposition: form-data; name=\"file" + i + "\"; filename=\"image" + i + ".jpg\"" + LINE_END
					+ "Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes("UTF-8"));
			// Each bitmap is JPEG-encoded at the highest quality, 100, straight into the request
			// stream.
			bitmaps.get(i).compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.write(LINE_END.getBytes("UTF-8"));
		}
		// The boundary with a trailing "--" ends the multipart body.
		out.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes("UTF-8"));
	}
}
