// Stand-in for Chris Banes' Android-PullToRefresh (handmark package) PullToRefreshListView, with this project's
// addition: a DispatchTouchEventListener that sees every touch first and consumes it when it returns true.
package com.handmark.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public static interface DispatchTouchEventListener {
		boolean dispatchTouchEvent(MotionEvent ev);
	}

	private DispatchTouchEventListener mDispatchTouchEventListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}

	public void setOnDispatchTouchEventListener(DispatchTouchEventListener listener) {
		mDispatchTouchEventListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mDispatchTouchEventListener != null && mDispatchTouchEventListener.dispatchTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
