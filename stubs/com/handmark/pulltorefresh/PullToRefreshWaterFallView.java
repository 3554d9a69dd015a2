// Stand-in for this project's PullToRefreshWaterFallView (a handmark PullToRefreshBase around the huewu PLA
// MultiColumnListView): ready to pull at either end of the waterfall, reports OnLastItemVisibleListener when a
// scroll stops with the last item shown.
package com.handmark.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.huewu.pla.lib.MultiColumnListView;

public class PullToRefreshWaterFallView extends PullToRefreshBase<MultiColumnListView> implements
		MultiColumnListView.OnScrollListener {

	private OnLastItemVisibleListener mOnLastItemVisibleListener;

	public PullToRefreshWaterFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected MultiColumnListView createRefreshableView(Context context, AttributeSet attrs) {
		MultiColumnListView view = new MultiColumnListView(context, attrs);
		view.setId(View.NO_ID);
		return view;
	}

	@Override
	public void onScrollStateChanged(MultiColumnListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.isLastItemVisible() && mOnLastItemVisibleListener != null) {
			mOnLastItemVisibleListener.onLastItemVisible();
		}
	}

	public final void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return !getRefreshableView().canScrollVertically(-1);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return !getRefreshableView().canScrollVertically(1);
	}
}
