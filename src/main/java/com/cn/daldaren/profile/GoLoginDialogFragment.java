/*
 * Shows a login prompt whose message text and action code travel in the fragment's arguments.
 * getInstance packs them into a Bundle, and onCreateDialog reads them back, inflates the layout
 * and routes three buttons to onClick. The confirm button dismisses the dialog and opens
 * LoginActivity with the action code. The other two buttons only dismiss.
 */
package com.cn.daldaren.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;

public class GoLoginDialogFragment extends DialogFragment implements
		View.OnClickListener {
	public static final String MESSAGE = "Message";
	public static final String CACEL = "cacel";
	public static final String COMMIT = "commit";

	/**
	 * Stays -1 until onCreateDialog copies the code from the arguments, and onClick forwards
	 * whatever it holds then.
	 */
	public int action = -1;

	public static GoLoginDialogFragment getInstance(String message,
			String cacel, String commit, int action) {

		GoLoginDialogFragment f = new GoLoginDialogFragment();

		Bundle args = new Bundle();
		args.putString(MESSAGE, message);
		args.putString(CACEL, cacel);
		args.putString(COMMIT, commit);
		args.putInt(Constants.KEY_ACTION, action);
		// Arguments set here are kept by the framework if the fragment is recreated, unlike plain
		// fields.
		f.setArguments(args);

		return f;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();

		action = bundle.getInt(Constants.KEY_ACTION);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_to_login, null);

		view.findViewById(R.id.cacelBtn).setOnClickListener(this);
		view.findViewById(R.id.commitBtn).setOnClickListener(this);
		view.findViewById(R.id.mDismissDialog).setOnClickListener(this);
		TextView messageLabel = (TextView) view.findViewById(R.id.messageLabel);
		messageLabel.setText(bundle.getString(MESSAGE));
		Dialog dialog = new Dialog(getActivity(), R.style.TOLoginDialogStyle);
		dialog.setContentView(view);

		dialog.setCancelable(true);
		// The back key still cancels, but a tap outside the dialog does not.
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		// Drawing the window background transparent leaves only the inflated layout visible.
		window.setBackgroundDrawableResource(R.color.transparent);
		return dialog;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cacelBtn:
			dismiss();
			break;
		case R.id.commitBtn:
			dismiss();
			Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
			loginIntent.putExtra(Constants.KEY_ACTION, action);
			startActivity(loginIntent);
			break;
		case R.id.mDismissDialog:
			dismiss();
			break;
		}

	}

}
