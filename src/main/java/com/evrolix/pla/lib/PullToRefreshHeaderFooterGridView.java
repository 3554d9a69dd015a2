/*
 * Builds the pull-to-refresh wrapper's inner view: the base class calls createRefreshableView, and
 * this subclass supplies a header-and-footer grid there.
 */
package com.evrolix.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.PullToRefreshAdapterViewBase;

/**
 * 作用:下拉刷新的GridViewWithHeaderAndFooter
 */
public class PullToRefreshHeaderFooterGridView extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {

	public PullToRefreshHeaderFooterGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
		GridViewWithHeaderAndFooter gv = new GridViewWithHeaderAndFooter(context, attrs);
		// The grid is built from the wrapper's own attributes, so it would take the layout's id;
		// clearing it keeps two views from sharing that id.
		gv.setId(View.NO_ID);
		return gv;
	}
}
