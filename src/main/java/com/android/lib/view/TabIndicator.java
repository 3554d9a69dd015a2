/*
 * A horizontal bar that inflates one icon-and-label item per Tab, each item taking an equal share
 * of the width. A click on an item, or a call to setCurrentTab, marks only that item selected and
 * forwards its index to the listener. The change in an item's look comes from its selected state.
 */
package com.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.entity.Tab;
import com.cn.daldaren.R;

import java.util.ArrayList;

/**
 * 底部Tab栏：每个Tab一项（图标+文字），选中某项时回调onTabClick
 */
public class TabIndicator extends LinearLayout implements View.OnClickListener {

	public interface OnTabClickListener {
		void onTabClick(int index);
	}

	private OnTabClickListener onTabClickListener;

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	/**
	 * Replaces any earlier items. Each item's tag holds its list position, which onClick reads
	 * back.
	 */
	public void initializeData(ArrayList<Tab> tabs) {
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < tabs.size(); i++) {
			Tab tab = tabs.get(i);
			View item = inflater.inflate(R.layout.widget_tab, this, false);
			((ImageView) item.findViewById(R.id.mTabIconImg)).setImageResource(tab.getIcon());
			((TextView) item.findViewById(R.id.mTabLabel)).setText(tab.getLabel());
			item.setTag(i);
			item.setOnClickListener(this);
			addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * 选中第index项并回调onTabClick
	 */
	public void setCurrentTab(int index) {
		// setSelected on an item also reaches its child views, so the icon and the label can both
		// show the selected state.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == index);
		}
		// The listener hears every call, even for an index that is already selected. An index
		// outside the items leaves none selected but is still forwarded.
		if (onTabClickListener != null) {
			onTabClickListener.onTabClick(index);
		}
	}

	@Override
	public void onClick(View v) {
		setCurrentTab((Integer) v.getTag());
	}
}
