/*
 * A vertical view with a row of equal-width text labels above a ViewPager of fragments. Callers
 * first pass a context, a fragment manager and a TabConfig to initializeData, then call
 * notifyDataChanged, which rebuilds the labels and sets a fresh adapter. Labels and fragment
 * classes are matched by index. A click on a label moves the pager, and the page-change callback
 * recolours the labels, so clicks and swipes stay in sync.
 */
package com.android.lib.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.daldaren.R;

import java.util.ArrayList;

/**
 * 顶部文字Tab + ViewPager（每页一个Fragment），点击文字切换到对应页
 */
public class SlideTabView extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * Labels and fragmentClasses should have the same length, because label i opens page i and the
	 * adapter counts only fragment classes.
	 */
	public static class TabConfig {
		private ArrayList<String> labels;
		private ArrayList<Class<? extends Fragment>> fragmentClasses;
		/**
		 * 文字大小(sp)
		 */
		public int textSize;
		/**
		 * 颜色资源id
		 */
		public int normalItemColor;
		/**
		 * Also a colour resource id, resolved through getResources().getColor when labels are
		 * recoloured.
		 */
		public int selectedItemColor;
		/**
		 * Colour resource id painted behind the whole label row.
		 */
		public int itemBackground;

		public TabConfig(ArrayList<String> labels, ArrayList<Class<? extends Fragment>> fragmentClasses) {
			this.labels = labels;
			this.fragmentClasses = fragmentClasses;
		}
	}

	private LinearLayout mHomeTabItemContainerLl;
	private ViewPager mHomeViewPager;
	private Context context;
	private FragmentManager fragmentManager;
	private TabConfig config;

	public SlideTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflates the layout into this view; it must contain both ids looked up below.
		LayoutInflater.from(context).inflate(R.layout.widgets_slide_tab_vew, this, true);
		mHomeTabItemContainerLl = (LinearLayout) findViewById(R.id.mHomeTabItemContainerLl);
		mHomeViewPager = (ViewPager) findViewById(R.id.mHomeViewPager);
		mHomeViewPager.setOnPageChangeListener(this);
	}

	/**
	 * Only stores references; nothing is built until notifyDataChanged runs.
	 */
	public void initializeData(Context context, FragmentManager fragmentManager, TabConfig config) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.config = config;
	}

	public void notifyDataChanged() {
		// Old labels are cleared first, so repeated calls never stack duplicates.
		mHomeTabItemContainerLl.removeAllViews();
		mHomeTabItemContainerLl.setBackgroundColor(getResources().getColor(config.itemBackground));
		for (int i = 0; i < config.labels.size(); i++) {
			TextView label = new TextView(context);
			label.setText(config.labels.get(i));
			label.setGravity(Gravity.CENTER);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize);
			// The position is stored as the tag so onClick can turn a tapped label into a page
			// index.
			label.setTag(i);
			label.setOnClickListener(this);
			// Zero width with weight 1 splits the row equally; four labels each take a quarter.
			mHomeTabItemContainerLl.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		mHomeViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int position) {
				// Fragments are created from their class name with no arguments.
				// FragmentPagerAdapter calls getItem only for pages the fragment manager does not
				// already hold.
				return Fragment.instantiate(context, config.fragmentClasses.get(position).getName());
			}

			@Override
			public int getCount() {
				return config.fragmentClasses.size();
			}
		});
		// Colours the labels for whatever page the pager shows now, so the highlight is right
		// before any page change.
		selectLabel(mHomeViewPager.getCurrentItem());
	}

	/**
	 * 切换到第index页
	 */
	public void TongzhinotifyDataChanged(int index) {
		// When the page changes, setCurrentItem fires onPageSelected. The direct selectLabel call
		// also covers an index that is already current.
		mHomeViewPager.setCurrentItem(index);
		selectLabel(index);
	}

	private void selectLabel(int index) {
		// Every child is cast to TextView, which holds because notifyDataChanged adds only
		// TextViews.
		for (int i = 0; i < mHomeTabItemContainerLl.getChildCount(); i++) {
			TextView label = (TextView) mHomeTabItemContainerLl.getChildAt(i);
			label.setTextColor(getResources().getColor(i == index ? config.selectedItemColor : config.normalItemColor));
		}
	}

	@Override
	public void onClick(View v) {
		// This only moves the pager; the label colours update through onPageSelected.
		mHomeViewPager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		selectLabel(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
