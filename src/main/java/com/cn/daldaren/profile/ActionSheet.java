/*
 * A dialog fragment anchored at the bottom, with one button per title and a cancel button last.
 * Builder collects the titles, the touch-outside flag and the listener, stores the titles and flag
 * as arguments, and shows the fragment under the tag "actionSheet". Each button's tag is its
 * index, with -1 marking cancel. Only a click on another button clears isCancel. The listener
 * lives in a field rather than the arguments, so a fragment the system recreates comes back
 * without one.
 */
package com.cn.daldaren.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * ActionSheet 控件（baoyz ActionSheetForAndroid）的替身/精简拷贝：底部弹出一列按钮，最后是取消按钮；
 * 点其它按钮报 onOtherButtonClick(sheet, index)，关闭时报 onDismiss(sheet, isCancel)
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {

	private static final String ARG_CANCEL_BUTTON_TITLE = "cancel_button_title";
	private static final String ARG_OTHER_BUTTON_TITLES = "other_button_titles";
	private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";

	private ActionSheetListener mListener;
	/**
	 * Starts true, so closing by back, touching outside or the cancel button reports a cancel.
	 */
	private boolean isCancel = true;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(fragmentManager);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Stays false when the builder flag was never set.
		dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE));

		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		String[] titles = args.getStringArray(ARG_OTHER_BUTTON_TITLES);
		// Null titles give a sheet that holds only the cancel button.
		for (int i = 0; titles != null && i < titles.length; i++) {
			panel.addView(createButton(titles[i], i));
		}
		// Index -1 marks the cancel button; a null title shows an empty button.
		panel.addView(createButton(args.getString(ARG_CANCEL_BUTTON_TITLE), -1));
		dialog.setContentView(panel);
		// Pins the window to the bottom at full screen width, with its height fitted to the
		// buttons.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	private Button createButton(String title, int index) {
		Button button = new Button(getActivity());
		button.setText(title);
		button.setTag(index);
		button.setOnClickListener(this);
		return button;
	}

	@Override
	public void onClick(View v) {
		// Every button dismisses the sheet. Only an index of 0 or more reaches onOtherButtonClick;
		// the second title gives 1.
		int index = (Integer) v.getTag();
		dismiss();
		if (index >= 0) {
			if (mListener != null) {
				mListener.onOtherButtonClick(this, index);
			}
			isCancel = false;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs on every way the sheet closes and passes the current isCancel to the listener.
		super.onDismiss(dialog);
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	public static class Builder {
		private final FragmentManager mFragmentManager;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles;
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		Builder(FragmentManager fragmentManager) {
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		/**
		 * Builds a new fragment on each call and stores null titles as they are.
		 */
		public ActionSheet show() {
			Bundle args = new Bundle();
			args.putString(ARG_CANCEL_BUTTON_TITLE, mCancelButtonTitle);
			args.putStringArray(ARG_OTHER_BUTTON_TITLES, mOtherButtonTitles);
			args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
			ActionSheet actionSheet = new ActionSheet();
			actionSheet.setArguments(args);
			actionSheet.mListener = mListener;
			// show commits a fragment transaction, so the returned sheet appears only once the
			// manager runs it.
			actionSheet.show(mFragmentManager, "actionSheet");
			return actionSheet;
		}
	}

	public static interface ActionSheetListener {

		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
