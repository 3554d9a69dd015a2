/*
 * ImageView that clips its drawing to a circle or to a rounded rectangle. The type attribute
 * chooses the shape, defaulting to circle, and borderRadius defaults to 10dp. The clip path is
 * rebuilt from the current size on every draw, and the normal image drawing runs inside it.
 */
package com.cn.daldaren.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.cn.daldaren.R;

/**
 * 圆形 / 圆角图片（type: circle 或 round, borderRadius）
 */
public class RoundImageView extends ImageView {

	private static final int TYPE_CIRCLE = 0;
	private static final int TYPE_ROUND = 1;

	private int type;
	private int borderRadius;
	private final Path path = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		borderRadius = a.getDimensionPixelSize(R.styleable.RoundImageView_borderRadius,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		if (type == TYPE_ROUND) {
			path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), borderRadius, borderRadius, Path.Direction.CW);
		} else {
			// Uses the smaller side: a 200x100 view gets a circle of radius 50 centred at (100,
			// 50).
			path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		}
		// save and restore keep the clip from affecting anything drawn on the canvas afterwards.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
