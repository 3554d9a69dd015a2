/*
 * Contract for paged lists: start loading more data, then report the footer's load status.
 */
package com.android.lib.interfaces;

import com.android.lib.view.FooterLoadStatus;

public interface ILoadMoreData {

	void notifyLoadMoreDataChanged(FooterLoadStatus staus);

	void loadMoreData();
}
