// Stand-in for the Crouton library's Crouton (repackaged as com.weiwei.widget.crouton): show() puts a TextView with
// the text at the top of the given ViewGroup and takes it away again after the style's duration.
package com.weiwei.widget.crouton;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Crouton {

	private final Activity activity;
	private final CharSequence text;
	private final Style style;
	private final ViewGroup viewGroup;

	private Crouton(Activity activity, CharSequence text, Style style, ViewGroup viewGroup) {
		this.activity = activity;
		this.text = text;
		this.style = style;
		this.viewGroup = viewGroup;
	}

	public static Crouton makeText(Activity activity, CharSequence text, Style style, ViewGroup viewGroup) {
		return new Crouton(activity, text, style, viewGroup);
	}

	public void show() {
		final TextView view = new TextView(activity);
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xFFFFFFFF);
		view.setBackgroundColor(style.backgroundColorValue);
		view.setText(text);
		viewGroup.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				viewGroup.removeView(view);
			}
		}, style.configuration.durationInMilliseconds);
	}
}
