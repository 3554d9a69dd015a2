/*
 * GridView that adds full-width footers below its items by wrapping the caller's adapter. The
 * wrapper pads the last item row with invisible placeholders, then gives each footer a whole row.
 * The row's first cell holds the footer container, stretched to the grid's inner width, and the
 * other cells are placeholders copying its height. The column count is rechecked after each
 * measure, and a change makes the wrapper recompute its cells.
 */
package com.evrolix.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 作用:可以加页脚的GridView（仿 in.srain GridViewWithHeaderAndFooter），每个页脚占满一整行，
 * 页脚前补空格让最后一行条目排满
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Footers in display order; the list survives setAdapter, so footers added before or after an
	 * adapter is set both appear.
	 */
	private final ArrayList<FrameLayout> mFooterContainers = new ArrayList<FrameLayout>();
	private FooterViewGridAdapter mFooterAdapter;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addFooterView(View v) {
		FrameLayout container = new FullWidthFixedViewLayout(getContext());
		// Views without layout params get full width and wrap-content height.
		if (v.getLayoutParams() == null) {
			container.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		} else {
			container.addView(v);
		}
		mFooterContainers.add(container);
		// Without an adapter there is nothing to refresh; setAdapter's wrapper picks the footers
		// up.
		if (mFooterAdapter != null) {
			mFooterAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A null adapter leaves no wrapper, and the grid gets null.
		mFooterAdapter = adapter == null ? null : new FooterViewGridAdapter(adapter);
		super.setAdapter(mFooterAdapter);
	}

	private int getColumnCount() {
		// getNumColumns can be below 1 before the first layout; a floor of 1 keeps the cell
		// arithmetic from dividing by zero.
		return Math.max(1, getNumColumns());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Checked after super.onMeasure, once the grid has settled its columns; a change
		// re-notifies so row padding and footer cells are recounted.
		if (mFooterAdapter != null && mFooterAdapter.mNumColumns != getColumnCount()) {
			mFooterAdapter.mNumColumns = getColumnCount();
			mFooterAdapter.notifyDataSetChanged();
		}
	}

	/** 页脚的外壳：宽度取整个GridView的内宽 */
	private class FullWidthFixedViewLayout extends FrameLayout {
		FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
			// Example: a grid measured at 1080 px with 16 px padding on each side gives footers
			// exactly 1048 px, wider than one cell.
			int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
			// Before the grid is measured the width is 0, and the offered spec is kept.
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** 空格：和同一行前面那格一样高（GridView按一行最后一格定行高） */
	private static class PlaceholderView extends View {
		private final View mRowView;

		PlaceholderView(Context context, View rowView) {
			super(context);
			mRowView = rowView;
			// INVISIBLE takes up space without drawing anything.
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width follows the cell; height copies the tracked view's last measured height, or 0
			// when there is none.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mRowView == null ? 0 : mRowView.getMeasuredHeight());
		}
	}

	private class FooterViewGridAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;
		/**
		 * Set at construction and updated by the grid's onMeasure.
		 */
		private int mNumColumns = getColumnCount();
		/**
		 * The last real item view handed out; padding cells in the final item row copy its height.
		 */
		private View mLastItemView;

		FooterViewGridAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		/** 条目数补齐到整行 */
		private int getItemCellCount() {
			// Example: 7 items in 3 columns gives (7+2)/3*3 = 9 cells, so 2 placeholders; 0 items
			// gives 0.
			return (mAdapter.getCount() + mNumColumns - 1) / mNumColumns * mNumColumns;
		}

		@Override
		public int getCount() {
			// Each footer adds one full row: 7 items, 3 columns and 2 footers give 9 + 6 = 15
			// cells.
			return getItemCellCount() + mFooterContainers.size() * mNumColumns;
		}

		@Override
		public Object getItem(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItemId(position) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Footer and placeholder cells are disabled, so not every item is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Only real items can be enabled, and then only as the wrapped adapter says.
			return position < mAdapter.getCount() && mAdapter.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			// Footer and placeholder cells report ITEM_VIEW_TYPE_HEADER_OR_FOOTER, a negative type
			// the list does not recycle, so they need no type of their own.
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < mAdapter.getCount() ? mAdapter.getItemViewType(position) : ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < mAdapter.getCount()) {
				// Remembered so that padding cells later in the same row can match its height.
				mLastItemView = mAdapter.getView(position, convertView, parent);
				return mLastItemView;
			}
			// Offset past the padded item rows; a negative value is a padding cell in the last
			// item row. Example with 7 items and 3 columns: position 7 gives -2, position 9 gives
			// 0 (footer 0's container), and 10 and 11 give its placeholders.
			int footerCell = position - getItemCellCount();
			if (footerCell < 0) {
				return new PlaceholderView(getContext(), mLastItemView);
			}
			FrameLayout container = mFooterContainers.get(footerCell / mNumColumns);
			// Only a footer row's first cell returns the container; the others are placeholders
			// sized to its height.
			return footerCell % mNumColumns == 0 ? container : new PlaceholderView(getContext(), container);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			// Registering on the wrapped adapter too means its notifyDataSetChanged reaches the
			// grid directly.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
