/*
 * Adds a common title bar to an image-loader activity. The label gets a bundled font, and its text
 * comes from the intent extra Constants.KEY_TITLE. The back image finishes the activity when
 * isCanFinish allows it.
 */
package com.android.lib.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;
import com.cn.daldaren.widget.FontHelper;

public abstract class BaseTitleActivity extends BaseImageLoaderSupportActivity {
	/**
	 * 通用的顶部标题
	 */
	private TextView mTitle;

	/**
	 * 返回,一般都是返回上一级
	 */
	private ImageView generalTitleBackImg;

	/** 标题文字 */
	private String title;

	
	@Override
	public void initializeView() {
		super.initializeView();
		mTitle = (TextView) findViewById(R.id.generalTitleLabel);
		// Layouts without a title label are tolerated here, but setTitle expects the label to
		// exist.
		if (mTitle != null) {
			mTitle.setTypeface(FontHelper.getFontTypeFace(this, "fonts/font.TTF"));
		}

		generalTitleBackImg = (ImageView) findViewById(R.id.generalTitleBackImg);
		if (generalTitleBackImg != null) {
			generalTitleBackImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Overriding isCanFinish to return false keeps the back image from closing the
					// activity.
					if (isCanFinish()) {
						finish();
					}
				}
			});
		}
	}

	@Override
	public void initializeData() {
		title = getIntent().getStringExtra(Constants.KEY_TITLE);
		if (title != null) {
			setTitle(title);
		}
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public boolean isCanFinish() {
		return true;
	}

}
