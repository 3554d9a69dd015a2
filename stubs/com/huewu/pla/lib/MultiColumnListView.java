// Stand-in for huewu's PinterestLikeAdapterView (PLA) MultiColumnListView: a two-column waterfall. Every adapter item
// is put under the shortest column, footer views span the width below; the content scrolls by dragging, a tap on an
// item reports OnItemClickListener, and the OnScrollListener hears when a drag starts and stops.
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;

/**
 * Unlike the library, every adapter item is built at once with no view recycling, the column count
 * is fixed at two whatever the layout attributes say, and scrolling stops as soon as the finger
 * lifts, with no fling.
 */
public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {

	/**
	 * The library's listener also has onScroll and a fling state; this one only hears when a drag
	 * starts and stops.
	 */
	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;

		void onScrollStateChanged(MultiColumnListView view, int scrollState);
	}

	private static final int COLUMN_COUNT = 2;

	private ListAdapter mAdapter;
	private final ArrayList<View> mItemViews = new ArrayList<View>();
	private final ArrayList<View> mFooterViews = new ArrayList<View>();
	private OnScrollListener mOnScrollListener;
	private int mContentHeight;
	private final int mTouchSlop;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillItems();
	}

	public void addFooterView(View v) {
		mFooterViews.add(v);
		addView(v);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/** 最后一个条目（的顶端）已进入可见区 */
	public boolean isLastItemVisible() {
		int n = mItemViews.size();
		return n == 0 ? !mFooterViews.isEmpty() : mItemViews.get(n - 1).getTop() < getScrollY() + getHeight();
	}

	private void fillItems() {
		for (View v : mItemViews) {
			removeView(v);
		}
		mItemViews.clear();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View v = mAdapter.getView(i, null, this);
			mItemViews.add(v);
			addView(v, i);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private static int heightSpec(View child) {
		LayoutParams lp = child.getLayoutParams();
		return lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int columnWidth = innerWidth / COLUMN_COUNT;
		for (View v : mItemViews) {
			if (v.getVisibility() != GONE) {
				v.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), heightSpec(v));
			}
		}
		for (View v : mFooterViews) {
			if (v.getVisibility() != GONE) {
				v.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec(v));
			}
		}
		mContentHeight = place(false);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? mContentHeight
				: MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mContentHeight = place(true);
		int max = Math.max(0, mContentHeight - getHeight());
		if (getScrollY() > max) {
			scrollTo(0, max);
		}
	}

	/** 按"放到最短的一列"排好条目，页脚接在最长一列下面；返回内容高度 */
	private int place(boolean layout) {
		int left = getPaddingLeft();
		int columnWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / COLUMN_COUNT;
		int[] bottoms = new int[COLUMN_COUNT];
		for (int c = 0; c < COLUMN_COUNT; c++) {
			bottoms[c] = getPaddingTop();
		}
		for (View v : mItemViews) {
			if (v.getVisibility() == GONE) {
				continue;
			}
			int column = 0;
			for (int c = 1; c < COLUMN_COUNT; c++) {
				if (bottoms[c] < bottoms[column]) {
					column = c;
				}
			}
			int x = left + column * columnWidth;
			if (layout) {
				v.layout(x, bottoms[column], x + v.getMeasuredWidth(), bottoms[column] + v.getMeasuredHeight());
			}
			bottoms[column] += v.getMeasuredHeight();
		}
		int bottom = 0;
		for (int c = 0; c < COLUMN_COUNT; c++) {
			bottom = Math.max(bottom, bottoms[c]);
		}
		for (View v : mFooterViews) {
			if (v.getVisibility() == GONE) {
				continue;
			}
			if (layout) {
				v.layout(left, bottom, left + v.getMeasuredWidth(), bottom + v.getMeasuredHeight());
			}
			bottom += v.getMeasuredHeight();
		}
		return bottom + getPaddingBottom();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return mContentHeight;
	}

	private void startDragIfNeeded(float y) {
		if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
			mDragging = true;
			mLastY = y;
			reportScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		}
	}

	private void stopDrag() {
		if (mDragging) {
			mDragging = false;
			reportScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
	}

	private void reportScrollState(int state) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(this, state);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(ev.getY());
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			startDragIfNeeded(ev.getY());
			if (mDragging) {
				int max = Math.max(0, mContentHeight - getHeight());
				int y = getScrollY() + (int) (mLastY - ev.getY());
				scrollTo(0, Math.max(0, Math.min(max, y)));
				mLastY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				stopDrag();
			} else {
				performClickAt(ev.getX() + getScrollX(), ev.getY() + getScrollY());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	private void performClickAt(float x, float y) {
		for (int i = 0; i < mItemViews.size(); i++) {
			View v = mItemViews.get(i);
			if (v.getVisibility() == VISIBLE && x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom()) {
				performItemClick(v, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
