// Stand-in for Chris Banes' Android-PullToRefresh (handmark package) ILoadingLayout: the loading views' label setter.
package com.handmark.pulltorefresh;

/**
 * The library's interface also sets the pull, release and refreshing labels and the loading
 * drawable; only this setter exists here.
 */
public interface ILoadingLayout {

	void setLastUpdatedLabel(CharSequence label);
}
