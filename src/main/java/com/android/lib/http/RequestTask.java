/*
 * Runs one HTTP request off the calling thread and reports its outcome through the request's
 * callback. execute validates the request, records whether the callback is a download or an upload
 * callback, and starts a worker thread. The worker picks HttpClient or HttpURLConnection from the
 * request's tool and passes the response to the callback's handle, then postRequest. It retries
 * connect timeouts up to the callback's retryCount. Results, failures and progress go through
 * mHandler, so callback methods run on the Looper of the thread that built the task. After
 * cancel(true), queued messages are dropped.
 */
package com.android.lib.http;

import android.os.Handler;
import android.os.Message;

import com.android.lib.utilities.Trace;

import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;

public class RequestTask {

	/**
	 * At most one of these two fields is set, in execute, from the callback's runtime type; the
	 * one that is set decides which progress path is wired.
	 */
	private FileCallBack fileCallBack;
	private FileUploadCallback fileUploadCallback;
	private Request request;
	private ICallback callback;
	/**
	 * Message codes for mHandler; both progress codes carry an int[] of current position and total
	 * length.
	 */
	public static final int FAILURE = 0;
	public static final int SUCCESS = 1;
	public static final int DOWNLOAD_PROGRESS_UPDATE = 2;
	public static final int UPLOAD_PROGRESS_UPDATE = 3;

	public RequestTask(Request request) {
		this.request = request;
		callback = request.callback;
	}

	public void execute() {
		// A validation failure is posted rather than thrown, so onFailure arrives asynchronously;
		// with a null callback it is only printed.
		AppException exception = checkRequest();
		if (exception == null) {
			if (callback instanceof FileCallBack) {
				fileCallBack = (FileCallBack) callback;
			} else if (callback instanceof FileUploadCallback) {
				fileUploadCallback = (FileUploadCallback) callback;
			}
			// A force-cancelled callback gets no thread and no result message at all.
			if (!request.callback.isForceCancelled()) {
				new Thread(new TaskRunnable()).start();
			}
		} else {
			exception.printStackTrace();
			if (callback != null) {
				mHandler.obtainMessage(FAILURE, exception).sendToTarget();
			}
		}
	}

	/**
	 * Checks url, then callback, then method, and returns an exception for the first missing one
	 * only, or null when all are set.
	 */
	private AppException checkRequest() {
		AppException exception = null;
		try {
			if (request.url == null) {
				exception = new AppException(
						AppException.ExceptionStatu.NullPointerException,
						"请求url不能为空");
			} else if (callback == null) {
				exception = new AppException(
						AppException.ExceptionStatu.NullPointerException,
						"请添加请求回调函数ICallback");
			} else if (request.method == null) {
				exception = new AppException(
						AppException.ExceptionStatu.NullPointerException,
						"请指定请求方式");
			}
			if (exception != null) {
				throw exception;
			}
		} catch (AppException e) {
			return e;
		}
		return null;
	}

	class TaskRunnable implements Runnable {
		@Override
		public void run() {
			// The default of 0 means one attempt with no retries.
			int retryCount = 0;
			if (request.callback != null) {
				retryCount = request.callback.retryCount();
			}
			request(0, retryCount);
		}

		/**
		 * tryCount is the number of attempts already made; with retryCount 2, timeouts at tryCount
		 * 0 and 1 each recurse, and a third timeout at tryCount 2 posts FAILURE, so there are
		 * three attempts in total.
		 */
		public void request(int tryCount, int retryCount) {
			Message msg = Message.obtain();
			try {
				Object result = callback
						.preRequest();
				// A non-null preRequest result skips the network, handle and postRequest.
				if (result != null) {
					msg.obj = result;
					msg.what = SUCCESS;
					mHandler.sendMessage(msg);
					return;
				}
				if (request.tool == Request.RequestTool.HTTPCLIENT) {
					HttpResponse response = HttpClientUtil.execute(request);
					Trace.d("HttpClient:请求网络");

					if (fileCallBack != null) {
						result = callback
								.handle(response, new DownloadRequestListener(
										DOWNLOAD_PROGRESS_UPDATE));
					} else {
						result = callback.handle(response);
					}
				} else {
					Trace.d("HttpURLConnection:请求网络");
					// The upload listener is set before the connection runs so that sending
					// progress can be reported.
					if (fileUploadCallback != null) {
						fileUploadCallback
								.setProgressUpdateListener(new DownloadRequestListener(
										UPLOAD_PROGRESS_UPDATE));
					}
					HttpURLConnection urlConnection = HttpUrlConnectionUtil
							.execute(request);
					if (fileCallBack != null) {
						result = callback
								.handle(
										urlConnection,
										new DownloadRequestListener(
												DOWNLOAD_PROGRESS_UPDATE));
					} else {
						result = callback.handle(urlConnection);
					}
				}
				result = callback
						.postRequest(result);
				msg.what = SUCCESS;
				msg.obj = result;
				mHandler.sendMessage(msg);
			} catch (AppException e) {
				// Only connect timeouts are retried; every other AppException fails at once.
				if (e.getStatu() == AppException.ExceptionStatu.ConnectTimeoutException) {
					if (tryCount < retryCount) {
						Trace.d("time out retry connect retrycount="
								+ (tryCount + 1));
						request(++tryCount, retryCount);
					} else {
						msg.obj = e;
						msg.what = FAILURE;
						mHandler.sendMessage(msg);
					}
				} else {
					msg.obj = e;
					msg.what = FAILURE;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the constructing thread's Looper.
	 */
	private Handler mHandler = new Handler() {
		public synchronized void handleMessage(Message msg) {
			// Once isCancel is set, every later message is dropped, progress included.
			if (isCancel) {
				Trace.d("task is canceled success");
				return;
			}
			switch (msg.what) {
			case FAILURE:
				callback.onFailure((AppException) msg.obj);
				break;
			case SUCCESS:
				callback.onSuccess(msg.obj);
				break;
			case DOWNLOAD_PROGRESS_UPDATE: {
				int[] res = (int[]) msg.obj;
				if (fileCallBack != null) {
					fileCallBack.onProgressUpdate(res[0], res[1]);
				}
				break;
			}
			case UPLOAD_PROGRESS_UPDATE: {
				int[] res = (int[]) msg.obj;
				if (fileUploadCallback != null) {
					fileUploadCallback.onProgressUpdate(res[0], res[1]);
				}
				break;
			}
			default:
				break;
			}
		};
	};

	private boolean isCancel;

	/**
	 * Only cancel(true) suppresses delivery; the callback itself is always cancelled with true.
	 */
	public void cancel(boolean mayInterruptIfRunning) {
		isCancel = mayInterruptIfRunning;
		if (callback != null) {
			callback.cancel(true);
		}
	}

	/**
	 * Turns progress reports from the worker thread into handler messages of the type given at
	 * construction.
	 */
	class DownloadRequestListener implements IRequestListener {

		private int progress_type;

		public DownloadRequestListener(int progress_type) {
			this.progress_type = progress_type;
		}

		@Override
		public synchronized void onProgressUpdate(int curPos, int contentLength) {
			Message msg = Message.obtain();
			switch (progress_type) {
			case DOWNLOAD_PROGRESS_UPDATE:
				msg.what = DOWNLOAD_PROGRESS_UPDATE;
				msg.obj = new int[] { curPos, contentLength };
				break;
			case UPLOAD_PROGRESS_UPDATE:
				msg.what = UPLOAD_PROGRESS_UPDATE;
				msg.obj = new int[] { curPos, contentLength };
				break;
			}
			mHandler.sendMessage(msg);
		}
	}
}
