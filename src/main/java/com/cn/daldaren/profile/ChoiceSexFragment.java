/*
 * Shows a title-less dialog with male, female and cancel buttons. A choice is reported to the host
 * activity through ChoiceListner, and every click closes the dialog.
 */
package com.cn.daldaren.profile;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.daldaren.R;

/**
 * 选择性别：男 1，女 2，由宿主 Activity（实现 ChoiceListner）处理
 */
public class ChoiceSexFragment extends DialogFragment implements View.OnClickListener {

	public interface ChoiceListner {
		void onNanClick();

		void onNvClick();
	}

	/**
	 * Creates a fresh instance on each call and shows it under the fixed tag "ChoiceSexFragment".
	 */
	public static void show(FragmentManager fragmentManager) {
		new ChoiceSexFragment().show(fragmentManager, "ChoiceSexFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_choice_sex, container, false);
		view.findViewById(R.id.mNan).setOnClickListener(this);
		view.findViewById(R.id.mNv).setOnClickListener(this);
		view.findViewById(R.id.mCancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The host activity must implement ChoiceListner, or this cast throws ClassCastException.
		// Cancel falls through to default and only dismisses.
		case R.id.mNan:
			((ChoiceListner) getActivity()).onNanClick();
			break;
		case R.id.mNv:
			((ChoiceListner) getActivity()).onNvClick();
			break;
		default:
			break;
		}
		// Runs for every button, cancel included, so the dialog always closes after one tap.
		dismiss();
	}
}
