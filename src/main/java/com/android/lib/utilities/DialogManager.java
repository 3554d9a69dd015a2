/*
 * Builds a confirmation dialog without showing it. Each getInstance call returns a new wrapper
 * that holds only the context used by the builder.
 */
package com.android.lib.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框
 */
public class DialogManager {

	private Context context;

	private DialogManager(Context context) {
		this.context = context;
	}

	public static DialogManager getInstance(Context context) {
		return new DialogManager(context);
	}

	/**
	 * 确认对话框：确定执行listener，取消关闭
	 */
	public AlertDialog createNormalDialog(String title, String message, DialogInterface.OnClickListener listener) {
		// With a null listener, the cancel button only dismisses the dialog; the caller must call
		// show on the result.
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null)
				.create();
	}
}
