/*
 * Keeps at most one progress dialog, in a static field: showing a new one first dismisses the
 * previous one.
 */
package com.android.lib.utilities;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框（同一时间只显示一个）
 */
public class ProgressDialogUtils {

	/**
	 * The static reference keeps the dialog's Context reachable until closeProgressDialog clears
	 * it.
	 */
	private static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message) {
		closeProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
