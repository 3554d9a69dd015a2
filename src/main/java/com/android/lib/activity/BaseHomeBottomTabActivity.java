/*
 * Hosts a bottom tab bar that swaps fragments inside one container. initializeData requires
 * getTabs to return at least one tab. It then reuses fragments the manager already holds under the
 * tags "tab0", "tab1" and so on, and asks the indicator to select the first tab. Each tab click
 * hides every cached fragment and then shows the chosen one, all in one transaction. On first use,
 * that fragment is built by reflection from the tab's fragment class. The image loader and display
 * options are set up for subclasses.
 */
package com.android.lib.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.lib.entity.Tab;
import com.android.lib.utilities.Trace;
import com.android.lib.view.TabIndicator;
import com.cn.daldaren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseHomeBottomTabActivity extends BaseActivity implements TabIndicator.OnTabClickListener{
	
	private TabIndicator mHomeIndicator;
	
	private FragmentManager supportFragmentManager;
	
	protected ImageLoader imageLoader;
	
	protected DisplayImageOptions options;
	
	/**
	 * Maps each tab index to its fragment; it is filled from restored fragments or on first click,
	 * so a fragment is added once per index.
	 */
	private Map<Integer, Fragment> fragmentCahce = new HashMap<Integer, Fragment>(); 
	
	@Override
	public void initializeView() {
		supportFragmentManager = getSupportFragmentManager();
		mHomeIndicator = (TabIndicator) findViewById(R.id.mHomeIndicator);
		mHomeIndicator.setOnTabClickListener(this);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
	}
	
	
	private ArrayList<Tab> tabs ;

	@Override
	public void initializeData() {
		tabs = getTabs();
		if(tabs != null && tabs.size()>0){
		}else{
			throw new IllegalArgumentException("you must set tabs tabs size should >0");
		}
		for (int i = 0; i < tabs.size(); i++) {
			// When the activity is recreated, the manager may still hold earlier fragments;
			// reusing them by tag keeps a second copy from being added over them.
			Fragment restored = supportFragmentManager.findFragmentByTag("tab" + i);
			if (restored != null) fragmentCahce.put(i, restored);
		}
		mHomeIndicator.initializeData(tabs);
		mHomeIndicator.setCurrentTab(0);
	}
	
	
	
	
	
	public abstract ArrayList<Tab> getTabs();

	@Override
	public void onTabClick(int mIndex) {
		FragmentTransaction ft = supportFragmentManager.beginTransaction();
		Iterator<Map.Entry<Integer, Fragment>> it = fragmentCahce.entrySet().iterator();
		Map.Entry<Integer, Fragment> mEntry;
		while(it.hasNext()){
			mEntry = it.next();
			Trace.d("hide fragment "+mEntry.getValue().getClass().getSimpleName());
			// This also hides the fragment about to be shown; the show or add below, in the same
			// transaction, makes it visible again.
			ft.hide(mEntry.getValue());
		}
		
		if(fragmentCahce.get(mIndex) == null){
			
			Constructor<? extends Fragment> cc;
			try {
				// Needs a public no-argument constructor. On any reflection failure the trace is
				// printed and nothing is added, so the commit only hides the others, and the next
				// click tries again.
				cc = tabs.get(mIndex).getFragmentClass().getConstructor();
				Fragment mFragment = cc.newInstance();
				// This tag format matches the lookup in initializeData.
				ft.add(R.id.mHomeFrame, mFragment, "tab" + mIndex);
				fragmentCahce.put(mIndex, mFragment);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}else{
			Trace.d("show fragment "+fragmentCahce.get(mIndex).getClass().getSimpleName());
			ft.show(fragmentCahce.get(mIndex));
		}
		
		ft.commit();
		
	}
}
