/*
 * Shows a single image whose URL arrives in the launching Intent under KEY_IMAGEURL, loaded
 * through the inherited image loader.
 */
package com.cn.daldaren.pic;

import android.widget.ImageView;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;

/**
 * 查看单张图片
 */
public class LookImageActivity extends BaseImageLoaderSupportActivity {

	private ImageView mPhotoView;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_picture_look_single);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mPhotoView = (ImageView) findViewById(R.id.mPhotoView);
	}

	@Override
	public void initializeData() {
		// The URL is the cover that BeautifulPictureListFragment puts under the same key.
		imageLoader.displayImage(getIntent().getStringExtra(Constants.KEY_IMAGEURL), mPhotoView, options);
	}
}
