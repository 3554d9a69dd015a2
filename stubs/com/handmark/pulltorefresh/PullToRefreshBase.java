// Stand-in for Chris Banes' Android-PullToRefresh (handmark package) PullToRefreshBase: a vertical layout holding the
// refreshable view between a header and a footer loading view; a pull down at the top (or up at the end in BOTH mode)
// past a threshold shows the loading view and reports the refresh listener, onRefreshComplete() hides it again.
package com.handmark.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, the loading views are plain hidden TextViews and nothing slides during a
 * pull: the content stays put until release, then the matching loading view simply appears and the
 * listener is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		/**
		 * The library's Mode also has PULL_FROM_END and MANUAL_REFRESH_ONLY, which this stub
		 * lacks.
		 */
		DISABLED, PULL_FROM_START, BOTH
	}

	/** 回调方只把它当构造参数传递，本替身只有一种加载样式 */
	public static enum AnimationStyle {
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** 松手时需要拉过的距离 (dp) */
	private static final int PULL_DISTANCE_DP = 80;

	private T mRefreshableView;
	private TextView mHeaderLayout;
	private TextView mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mRefreshing;
	private boolean mScrollingWhileRefreshingEnabled;
	/** 本替身没有越界回弹，这个开关只被记下 */
	private boolean mOverScrollEnabled = true;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private int mTouchSlop;
	private float mInitialY;
	private boolean mBeingDragged;
	private boolean mPullFromStart;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = createLoadingLayout(context);
		mFooterLayout = createLoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createLoadingLayout(Context context) {
		TextView view = new TextView(context);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(GONE);
		return view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
		mOverScrollEnabled = enabled;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				// The library shows this label as a separate last-updated line under the pull
				// text; here it replaces the whole text of both views.
				mHeaderLayout.setText(label);
				mFooterLayout.setText(label);
			}
		};
	}

	public final void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderLayout.setVisibility(GONE);
			mFooterLayout.setVisibility(GONE);
		}
	}

	/** 手指在可拉的一端向外拉过了 touch slop 时开始拖动 */
	private boolean checkStartDrag(MotionEvent event) {
		if (mBeingDragged || mRefreshing || mMode == Mode.DISABLED) {
			return mBeingDragged;
		}
		float diff = event.getY() - mInitialY;
		if (diff > mTouchSlop && isReadyForPullStart()) {
			mBeingDragged = true;
			mPullFromStart = true;
		} else if (diff < -mTouchSlop && mMode == Mode.BOTH && isReadyForPullEnd()) {
			mBeingDragged = true;
			mPullFromStart = false;
		}
		return mBeingDragged;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing && !mScrollingWhileRefreshingEnabled) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			return checkStartDrag(event);
		}
		return mBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing && !mScrollingWhileRefreshingEnabled) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mBeingDragged = false;
			return mMode != Mode.DISABLED;
		case MotionEvent.ACTION_MOVE:
			return checkStartDrag(event);
		case MotionEvent.ACTION_UP:
			if (mBeingDragged) {
				mBeingDragged = false;
				// The threshold is a fixed 80 dp; the library instead compares the pull, damped by
				// friction, with the size of its loading view.
				if (Math.abs(event.getY() - mInitialY) >= PULL_DISTANCE_DP * getResources().getDisplayMetrics().density) {
					startRefreshing();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mBeingDragged = false;
			break;
		}
		return false;
	}

	private void startRefreshing() {
		mRefreshing = true;
		(mPullFromStart ? mHeaderLayout : mFooterLayout).setVisibility(VISIBLE);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (mPullFromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
