/*
 * Extends PullToRefreshGridView with two lists of FixedViewInfo records, one for headers and one
 * for footers. Each of the four constructors forwards its arguments to the matching superclass
 * constructor and then calls initHeaderGridView. Any setup placed there therefore runs after the
 * base view is built.
 */
package com.evrolix.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;

public class PullToRefreshGridViewWithHeaderAndFooter extends
		PullToRefreshGridView {
	private ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();
    private ArrayList<FixedViewInfo> mFooterViewInfos = new ArrayList<FixedViewInfo>();
    /**
     * Groups a view, its container, its backing data and a selectable flag; being static, it holds
     * no reference to the grid.
     */
    private static class FixedViewInfo {
        /** The view to add to GridView */
        public View view;
        public ViewGroup viewContainer;
        /** The data backing the view. */
        public Object data;
        /** <code>true</code> if the fixed view should be selectable in the grid */
        public boolean isSelectable;
    }

	public PullToRefreshGridViewWithHeaderAndFooter(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initHeaderGridView();
	}

	public PullToRefreshGridViewWithHeaderAndFooter(Context context,
			PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
		initHeaderGridView();
	}

	public PullToRefreshGridViewWithHeaderAndFooter(Context context,
			PullToRefreshBase.Mode mode) {
		super(context, mode);
		initHeaderGridView();
	}

	public PullToRefreshGridViewWithHeaderAndFooter(Context context) {
		super(context);
		initHeaderGridView();
	}

	/**
	 * Called last in every constructor, after the superclass has finished its own setup.
	 */
	private void initHeaderGridView() {
		
	}

}
