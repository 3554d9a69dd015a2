/*
 * An ImageView that clips its image to the largest circle fitting its bounds and, when the
 * border_width attribute is set, strokes a ring of border_color, black by default, just inside
 * that circle.
 */
package com.android.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cn.daldaren.R;

/**
 * 圆形ImageView（可带边框：border_width、border_color）
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// The border width is read in pixels from XML; the default 0 means no ring is drawn.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is half the smaller side. For example, a 200×100 view has its centre at (100,
		// 50) and a radius of 50.
		float radius = Math.min(cx, cy);
		clipPath.reset();
		clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// Saving and restoring confines the clip to the image, so the border drawn afterwards is
		// not clipped.
		int saveCount = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so the radius is moved in by half the width. With
			// radius 50 and width 4, the circle sits at 48 and the ring covers 46 to 50, fully
			// inside the clip.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
