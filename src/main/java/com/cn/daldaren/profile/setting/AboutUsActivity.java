/*
 * Shows a screen that loads the page at ServerAction.ABOUT_US into a WebView under the title
 * "关于我们".
 */
package com.cn.daldaren.profile.setting;

import android.webkit.WebView;

import com.android.lib.activity.BaseTitleActivity;
import com.cn.daldaren.R;
import com.cn.daldaren.server.ServerAction;

public class AboutUsActivity extends BaseTitleActivity {
	private WebView mAboutUsWebView;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_setting_about_us);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mAboutUsWebView = (WebView) findViewById(R.id.mAboutUsWebView);
	}

	/**
	 * Needs initializeView to have run first; otherwise mAboutUsWebView is still null and the
	 * loadUrl call throws.
	 */
	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("关于我们");
		mAboutUsWebView.loadUrl(ServerAction.ABOUT_US);
	}
}
