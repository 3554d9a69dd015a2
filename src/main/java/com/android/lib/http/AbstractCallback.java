/*
 * Turns an HTTP response, from either HttpURLConnection or an Apache HttpResponse, into a typed
 * result. Both handle paths reject status 400 and above. They then share read, which copies the
 * body into memory, or into the file at path, checks for cancellation between chunks and reports
 * progress in KiB. The collected UTF-8 text, or the path itself when saving to a file, goes to the
 * subclass's bindData. cancel sets flags that read checks, and this class never clears them, so a
 * cancelled instance keeps failing on every later call.
 */
package com.android.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 回调基类：读取返回内容（设置了path时保存为文件），再交给bindData解析
 */
public abstract class AbstractCallback<T> implements ICallback<T> {

	/**
	 * 下载文件保存路径
	 */
	protected String path;
	private boolean isCancelled;
	private boolean isForceCancelled;

	/**
	 * Receives either the decoded UTF-8 body or, when path is set, the file path rather than the
	 * file's contents.
	 */
	public abstract T bindData(String content) throws AppException;

	@Override
	public T preRequest() {
		return null;
	}

	@Override
	public T postRequest(T t) {
		return t;
	}

	@Override
	public T handle(HttpURLConnection connection) throws AppException {
		return handle(connection, null);
	}

	@Override
	public T handle(HttpURLConnection connection, IRequestListener listener) throws AppException {
		// SocketTimeoutException is caught before IOException because it is a subclass; reversing
		// the two catch blocks would report timeouts as plain I/O errors.
		try {
			int status = connection.getResponseCode();
			if (status >= 400) {
				throw new AppException(AppException.ExceptionStatu.ServerException, "HTTP " + status);
			}
			return read(connection.getInputStream(), connection.getContentLength(), listener);
		} catch (SocketTimeoutException e) {
			throw new AppException(AppException.ExceptionStatu.SocketTimeoutException, e.getMessage());
		} catch (IOException e) {
			throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
		} finally {
			// Disconnect runs only after read has finished or failed, so the stream is never cut
			// off while it is still being copied.
			connection.disconnect();
		}
	}

	@Override
	public T handle(HttpResponse response) throws AppException {
		return handle(response, null);
	}

	@Override
	public T handle(HttpResponse response, IRequestListener listener) throws AppException {
		try {
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if (status >= 400) {
				// The error body is consumed so the entity's stream is closed even though the
				// content is never read.
				EntityUtils.consumeQuietly(entity);
				throw new AppException(AppException.ExceptionStatu.ServerException, "HTTP " + status);
			}
			return read(entity.getContent(), entity.getContentLength(), listener);
		} catch (SocketTimeoutException e) {
			throw new AppException(AppException.ExceptionStatu.SocketTimeoutException, e.getMessage());
		} catch (IOException e) {
			throw new AppException(AppException.ExceptionStatu.IOException, e.getMessage());
		}
	}

	private T read(InputStream in, long contentLength, IRequestListener listener) throws AppException, IOException {
		OutputStream out = null;
		try {
			// Checked before the output is opened, so a request cancelled before its response
			// arrives creates no file at path.
			checkIfIsCancelled();
			out = path == null ? new ByteArrayOutputStream() : new FileOutputStream(path);
			byte[] buffer = new byte[1024];
			long curPos = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				checkIfIsCancelled();
				out.write(buffer, 0, len);
				curPos += len;
				if (listener != null) {
					// Both numbers are whole KiB. For example, after three 1024-byte chunks with
					// Content-Length 10240, the listener gets (3, 10); an unknown length of -1
					// becomes 0 by integer division.
					listener.onProgressUpdate((int) (curPos / 1024), (int) (contentLength / 1024));
				}
			}
		} finally {
			// Both streams are closed even when a cancellation throws mid-copy; bytes already
			// written stay in the file at path.
			if (out != null) {
				out.close();
			}
			in.close();
		}
		// bindData runs only after the streams are closed, so a file path handed to it names a
		// fully written file.
		if (path == null) {
			return bindData(((ByteArrayOutputStream) out).toString("UTF-8"));
		}
		return bindData(path);
	}

	@Override
	public boolean onCustomOutput(OutputStream out) throws AppException {
		return true;
	}

	@Override
	public void cancel(boolean force) {
		// cancel(false) also makes read throw at its next check; force only sets the flag that
		// callers read through isForceCancelled.
		isCancelled = true;
		isForceCancelled = force;
	}

	@Override
	public boolean isForceCancelled() {
		return isForceCancelled;
	}

	protected void checkIfIsCancelled() throws AppException {
		if (isCancelled) {
			throw new AppException(AppException.ExceptionStatu.CancelException, "request has been cancelled");
		}
	}
}
