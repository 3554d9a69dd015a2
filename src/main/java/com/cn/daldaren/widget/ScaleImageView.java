/*
 * ImageView whose height follows a given image aspect ratio at the width it is offered. Until both
 * image sizes are positive, it measures normally.
 */
package com.cn.daldaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片比例、以控件宽度显示的ImageView
 */
public class ScaleImageView extends ImageView {

	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
		// Each setter asks for a new layout so the ratio applies at once.
		requestLayout();
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (imageWidth > 0 && imageHeight > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Example: a 400x300 image offered 1080 px of width measures 1080*300/400 = 810 px
			// high; integer division rounds down.
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
