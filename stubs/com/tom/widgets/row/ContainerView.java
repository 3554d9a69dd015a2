// Stand-in for the row-widget library's ContainerView (com.tom.widgets.row): a vertical layout that builds, from its
// ContainerDescriptor, each group (title if any, then its rows: icon, label, value) and reports a tapped row with its action.
package com.tom.widgets.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContainerView extends LinearLayout {

	private ContainerDescriptor mDescriptor;
	private OnRowClickListener mListener;

	public ContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void initializeData(ContainerDescriptor descriptor, OnRowClickListener listener) {
		mDescriptor = descriptor;
		mListener = listener;
	}

	public void notifyDataChanged() {
		removeAllViews();
		if (mDescriptor == null) {
			return;
		}
		int padding = dp(12);
		for (GroupDescriptor group : mDescriptor.groups) {
			LinearLayout groupView = new LinearLayout(getContext());
			groupView.setOrientation(VERTICAL);
			LayoutParams groupParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			groupParams.topMargin = padding;
			addView(groupView, groupParams);
			if (!TextUtils.isEmpty(group.title)) {
				TextView title = new TextView(getContext());
				title.setPadding(padding, padding / 2, padding, padding / 2);
				title.setText(group.title);
				groupView.addView(title);
			}
			for (BaseRowDescriptor row : group.rows) {
				groupView.addView(createRow((GeneralRowDescriptor) row, padding),
						new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	private View createRow(final GeneralRowDescriptor descriptor, int padding) {
		LinearLayout rowView = new LinearLayout(getContext());
		rowView.setOrientation(HORIZONTAL);
		rowView.setGravity(Gravity.CENTER_VERTICAL);
		rowView.setPadding(padding, padding, padding, padding);

		ImageView icon = new ImageView(getContext());
		icon.setImageResource(descriptor.iconResId);
		rowView.addView(icon, new LayoutParams(dp(24), dp(24)));

		TextView label = new TextView(getContext());
		label.setPadding(padding, 0, padding, 0);
		label.setText(descriptor.label);
		rowView.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

		TextView value = new TextView(getContext());
		value.setText(descriptor.value);
		rowView.addView(value, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		rowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onRowClick(v, descriptor.action);
				}
			}
		});
		return rowView;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
