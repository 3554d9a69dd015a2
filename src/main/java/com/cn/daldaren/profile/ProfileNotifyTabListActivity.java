/*
 * Shows a two-tab notification screen. initializeView builds matching title and fragment-class
 * lists, styles them through a TabConfig and hands them to a SlideTabView with the support
 * fragment manager. It then passes the tab view a flag based on whether a user is logged in.
 */
package com.cn.daldaren.profile;

import android.support.v4.app.Fragment;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.view.SlideTabView;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.profile.entity.UserBean;

import java.util.ArrayList;

/**
 * @描述 通知TAB页
 * 
 */
public class ProfileNotifyTabListActivity extends BaseTitleActivity {
		
	private SlideTabView mSlideTabView;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_notify_tab_list);
	}
	
	@Override
	public void initializeView() {
		super.initializeView();
		
		setTitle("通知");
		
		mSlideTabView = (SlideTabView) findViewById(R.id.mSlideTabView);
		
		// Titles and fragment classes are paired by index, so both lists must keep the same length
		// and order: tab 0 is the comment fragment, tab 1 the system fragment.
		ArrayList<String> titles = new ArrayList<String>();
		titles.add("评论");
		titles.add("通知");
		
		ArrayList<Class<? extends Fragment>> fragmentClasses = new ArrayList<Class<? extends Fragment>>();
		fragmentClasses.add(ProfileNotifyCommentFragment.class);
		fragmentClasses.add(ProfileNotifySystemFragment.class);
		
		SlideTabView.TabConfig tabConfig = new SlideTabView.TabConfig(titles, fragmentClasses);
	
        tabConfig.textSize = 16;
        // These are color resource ids, not resolved color values.
        tabConfig.normalItemColor = R.color.black87;
        tabConfig.selectedItemColor = R.color.title_color;
        tabConfig.itemBackground = R.color.white;
       
        mSlideTabView.initializeData(this, getSupportFragmentManager(), tabConfig);
        
        mSlideTabView.notifyDataChanged();
        
        UserBean userBean = MyApplication.getLoginUser();
              
        judge(userBean);
	}
	
	/**
	 * Passes 1 when MyApplication reports no logged-in user and 0 otherwise, so mSlideTabView must
	 * already be found and initialized.
	 */
	private void judge(UserBean userBean){
		
		if(userBean ==null){
			mSlideTabView.TongzhinotifyDataChanged(1);
		}else{
			mSlideTabView.TongzhinotifyDataChanged(0);
		}
	}
	
	@Override
	public void initializeData() {
		super.initializeData();
		
		// Sets the same title as initializeView.
		setTitle("通知");
	}
}
