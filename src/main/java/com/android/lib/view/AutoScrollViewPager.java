/*
 * A ViewPager that, after startAutoScroll, posts a repeating task which advances one page every
 * interval milliseconds and wraps from the last page back to the first. The task is removed on
 * detach, and the autoScroll flag lets onAttachedToWindow start it again.
 */
package com.android.lib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动翻页的ViewPager：startAutoScroll后每隔interval毫秒翻到下一页（最后一页后回到第一页）；离开窗口时停止，回到窗口时继续
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Delay between page turns, in milliseconds; setInterval takes effect from the next repost.
	 */
	private long interval = 1500;

	private boolean autoScroll;

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// The modulo wraps around: with 4 pages, index 3 goes to 0. With no adapter or a
				// single page nothing moves, but the task still reposts itself.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing first ensures repeated calls never queue a second copy of the task, which would
		// turn pages more than once per interval.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the pending task is removed; autoScroll stays true, so reattaching restarts
		// scrolling.
		removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
