/*
 * Describes one bottom tab as an unchanging trio of label, drawable resource id and Fragment
 * class. TabIndicator reads the label and icon of each Tab to build one item.
 */
package com.android.lib.entity;

import android.support.v4.app.Fragment;

/**
 * 底部Tab：文字、图标、对应的Fragment
 */
public class Tab {

	private String label;
	private int icon;
	private Class<? extends Fragment> fragmentClass;

	public Tab(String label, int icon, Class<? extends Fragment> fragmentClass) {
		this.label = label;
		this.icon = icon;
		this.fragmentClass = fragmentClass;
	}

	public String getLabel() {
		return label;
	}

	public int getIcon() {
		return icon;
	}

	public Class<? extends Fragment> getFragmentClass() {
		return fragmentClass;
	}
}
