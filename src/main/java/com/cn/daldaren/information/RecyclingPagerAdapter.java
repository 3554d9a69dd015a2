/*
 * A PagerAdapter that reuses page views. destroyItem puts removed pages into a scrap list.
 * instantiateItem gives the most recently scrapped view to getView as convertView, or null when
 * the list is empty.
 */
package com.cn.daldaren.information;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * RecyclingPagerAdapter（Jake Wharton salvage）的精简拷贝：页面由 getView(position, convertView, container) 给出，
 * 移走的页面留作下一页的 convertView
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	private final ArrayList<View> mScrapViews = new ArrayList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Views are taken from the end of the list, so the last one scrapped is reused first.
		// getView must rebind a view that last showed another position.
		View convertView = mScrapViews.isEmpty() ? null : mScrapViews.remove(mScrapViews.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mScrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	public abstract View getView(int position, View convertView, ViewGroup container);
}
