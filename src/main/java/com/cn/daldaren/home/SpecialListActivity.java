/*
 * Shows an ActivityListFragment as the activity's whole content; the view comes from the fragment,
 * so setContentView and initializeView do nothing.
 */
package com.cn.daldaren.home;

import com.android.lib.activity.BaseActivity;
import com.cn.daldaren.activity.ActivityListFragment;

/**
 * 专题列表（烧麦攻略/烧麦评测）：ActivityListFragment 从本页 Intent 读取 title、type、isFromHome
 */
public class SpecialListActivity extends BaseActivity {

	@Override
	public void setContentView() {
	}

	@Override
	public void initializeView() {
	}

	@Override
	public void initializeData() {
		// Replacing android.R.id.content puts the fragment in the root container without a layout
		// file.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ActivityListFragment()).commit();
	}
}
