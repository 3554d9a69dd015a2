/*
 * Contract a fragment implements: give its layout id, set up its views, load data from a Bundle.
 */
package com.android.lib.interfaces;

import android.os.Bundle;
import android.view.View;

public interface IBaseFragment {

	public int getFragmentLayoutId();

	/**
	 * 初始化View
	 * */
	public void initializeView(View view);

	/**
	 * 初始化数据等
	 * */
	public void initializeData(Bundle intentParameters);
}
