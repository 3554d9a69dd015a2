package com.android.lib.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.evrolix.pla.lib.GridViewWithHeaderAndFooter;

public interface IBaseHeaderAndFooterGrid {

	/**
	 * Add header view. OPTIONAL
	 */
	void addRefreshHeaderView(
			GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter);

	/**
	 * Add footer (load more) view. OPTIONAL
	 */
	void addRefreshFooterView(
			GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter);

	/**
	 * Own view for the adapter
	 */
	View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent);

	/**
	 * Get adapter view type count
	 */
	int getAdapterViewTypeCount(); 
	
	/**
	 * Get type for adapter view
	 */
	int getAdapterViewType(int position);

	
	/**
	 * Whether pull-to-refresh over-scroll is enabled
	 */
	boolean getPullToRefreshOverScrollEnabled();
}
