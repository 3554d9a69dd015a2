/*
 * Gives the list base a title bar. The label uses a bundled font, and its text comes from the
 * intent extra Constants.KEY_TITLE. The back image finishes the activity unless isCanFinish
 * returns false.
 */
package com.android.lib.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;
import com.cn.daldaren.widget.FontHelper;

public abstract class BaseTitleListActivity extends BaseListActivity {
	/**
	 * 返回,一般都是返回上一级
	 */
	private ImageView backImg;

	/**
	 * 通用的顶部标题
	 */
	private TextView mTitle;

	/** 标题文字 */
	private String title;

	@Override
	public void initializeView() {
		super.initializeView();
		mTitle = (TextView) findViewById(R.id.generalTitleLabel);
		if (mTitle != null) {
			mTitle.setTypeface(FontHelper.getFontTypeFace(this, "fonts/font.TTF"));
		}
		// Looked up here but wired in initializeData, so initializeView has to run first for the
		// back image to respond.
		backImg = (ImageView) findViewById(R.id.generalTitleBackImg);
	}

	@Override
	public void initializeData() {
		title = getIntent().getStringExtra(Constants.KEY_TITLE);
		if (title != null) {
			setTitle(title);
		}
		if(backImg != null){
			backImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isCanFinish()){
						finish();
					}
				}
			});
		}
	}

	public void setTitle(String title) {
		// Needs generalTitleLabel in the layout, because only initializeView checks it for null.
		mTitle.setText(title);
	}

	public boolean isCanFinish() {
		return true;
	}

}
