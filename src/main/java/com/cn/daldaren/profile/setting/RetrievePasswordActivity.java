/*
 * Runs a password-recovery flow in one container view. initializeData shows the first-step
 * fragment, and nextFragment swaps the screen as steps advance. put fills a key/value map that
 * getPasswordInfo hands out directly rather than as a copy.
 */
package com.cn.daldaren.profile.setting;

import android.support.v4.app.FragmentManager;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.daldaren.R;

import java.util.HashMap;
import java.util.Map;

public class RetrievePasswordActivity extends BaseTitleActivity {
	public static final int one = 1; //手机号输入和验证码的输入界面
	public static final int two = 2; // 暂时没用到
	public static final int three = 3; //密码输入界面
	public static final int complete = 4; //完成界面  暂时没用到
	/**
	 * Holds values shared across steps; put replaces any earlier value for the same key.
	 */
	private Map<String,String> passwordInfo = new HashMap<String,String>();
	private FragmentManager supportFragmentManager;
	public void put(String key,String value){
		passwordInfo.put(key, value);
	}
	public Map<String,String> getPasswordInfo(){
		return this.passwordInfo;
	}
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_retrieve_password);
	}
	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("找回密码");
		// nextFragment uses this field, so it must not run before initializeData.
		supportFragmentManager = getSupportFragmentManager();
		supportFragmentManager.beginTransaction().replace(R.id.mRetrieveContainer, new RetrievePasswordOneFragment()).commit();
	}
	 public void nextFragment(int status) {
		// Only three changes the screen; any other status, including one, two and complete, does
		// nothing.
		switch (status) {
		case three:
			supportFragmentManager.beginTransaction().replace(R.id.mRetrieveContainer, new RetrievePasswordThreeFragment()).commit();
			setTitle("设置新密码");
			break;

		default:
			break;
		}
	}
	@Override
	public boolean isCanFinish() {
		return true;
	}
}
