/*
 * Builds a list header view that shows one InformationBean's cover image, title, keyword and
 * creation time, and opens InformationDetailActivity for that item when it is tapped. The
 * constructor inflates the layout and attaches the click listener. setImageData later fills the
 * views and stores the bean that the listener reads, so a tap before any data is set does nothing.
 */
package com.cn.daldaren.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.information.entity.InformationBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityHeader {
	private Context context;
	private View headerView;
	private ImageView mActivityImage;
	private TextView mActivityTitle;
	private TextView mActivityDescription;
	private TextView mActivityDate;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	
	private InformationBean informationBean;
	
	public ActivityHeader(Context context) {
		this.context = context;
		initView();
	}

	private void initView() {
		imageLoader = ImageLoader.getInstance();
		// The same placeholder drawable is shown while loading, for an empty URL and on failure.
		// Results are cached in memory and on disk, and EXIF data such as rotation is honoured.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_load_bg) // resource or drawable
				.showImageForEmptyUri(R.drawable.image_load_bg)
				.showImageOnFail(R.drawable.image_load_bg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		// Inflated without a parent, so the layout root's own layout params are dropped; the list
		// sets its own when the view is added as a header.
		headerView = LayoutInflater.from(context).inflate(R.layout.header_activity, null);
		mActivityImage = (ImageView) headerView.findViewById(R.id.mActivityImage);
		mActivityTitle = (TextView) headerView.findViewById(R.id.mActivityTitle);
		mActivityDescription = (TextView) headerView.findViewById(R.id.mActivityDescription);
		mActivityDate = (TextView) headerView.findViewById(R.id.mActivityDate);
		headerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bean is read when the tap happens, not when the listener is set up, so the
				// listener opens whichever item was shown most recently.
				if (informationBean != null) {
					Intent intent = new Intent(context, InformationDetailActivity.class);
					intent.putExtra(Constants.KEY_INFORMATION_ID, informationBean.getId());
					intent.putExtra(Constants.KEY_TITLE, informationBean.getText_title());
					context.startActivity(intent);
				}
				
			}
		});
		
	}
	public void setImageData(InformationBean informationBean) {
		// The bean must be non-null, because its getters are called directly below.
		this.informationBean = informationBean;
		imageLoader.displayImage(informationBean.getCover(), mActivityImage, options);
		mActivityTitle.setText(informationBean.getText_title());
		mActivityDescription.setText(informationBean.getKeyword());
		mActivityDate.setText(informationBean.getCreateTimeValue());
	}

	public View getHeaderView() {
		return headerView;
	}

}
