/*
 * Gives the grid base a title bar. The label uses the bold system typeface, and its text comes
 * from the intent extra Constants.KEY_TITLE. The back image finishes the activity when isCanFinish
 * allows it, with its listener set in initializeData rather than initializeView.
 */
package com.android.lib.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;

public abstract class BaseTitleHeaderAndFooterGridActivity extends
		BaseHeaderAndFooterGridActivity {
	private TextView mTitle;
	private String title;
	private ImageView backImg;

	@Override
	public void initializeView() {
		super.initializeView();
		mTitle = (TextView) findViewById(R.id.generalTitleLabel);
		if (mTitle != null) {
			mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		}
		backImg = (ImageView) findViewById(R.id.generalTitleBackImg);
	}

	@Override
	public void initializeData() {
		title = getIntent().getStringExtra(Constants.KEY_TITLE);
		if (title != null) {
			setTitle(title);
		}
		// backImg is looked up in initializeView, so if that has not run yet it is still null and
		// no listener is set.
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
		// Needs generalTitleLabel in the layout, because unlike initializeView this does not check
		// for null.
		mTitle.setText(title);
	}

	public boolean isCanFinish() {
		return true;
	}

}
