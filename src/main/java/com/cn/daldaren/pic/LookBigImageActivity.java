/*
 * Shows a swipeable pager of full-size images whose URLs arrive as a serialized list in the
 * launching Intent, opening at the given start position. Each page is a fresh ImageView filled by
 * the inherited image loader and removed again when the pager destroys it.
 */
package com.cn.daldaren.pic;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;

import java.util.ArrayList;

/**
 * 左右翻看多张图片
 */
public class LookBigImageActivity extends BaseImageLoaderSupportActivity {

	private ViewPager viewPager;
	/**
	 * Filled once from the Intent in initializeData; the adapter reads it for both the count and
	 * each URL.
	 */
	private ArrayList<String> imageUrls = new ArrayList<String>();

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_picture_look);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initializeData() {
		ArrayList<String> urls = (ArrayList<String>) getIntent().getSerializableExtra(Constants.KEY_IMAGEENTITIES);
		// If the extra is missing, the list stays empty and the pager shows no pages.
		if (urls != null) {
			imageUrls.addAll(urls);
		}
		viewPager.setAdapter(new ImageAdapter());
		// Called after setAdapter so that there are pages to select; ViewPager clamps an index
		// outside the page range.
		viewPager.setCurrentItem(getIntent().getIntExtra(Constants.KEY_SELECTED_POSITION, 0));
	}

	class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(LookBigImageActivity.this);
			imageLoader.displayImage(imageUrls.get(position), imageView, options);
			// The view is added with MATCH_PARENT in both directions so each image fills the whole
			// page.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
