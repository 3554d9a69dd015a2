/*
 * Loads the URL passed under KEY_HTML_URL into a WebView with JavaScript enabled.
 */
package com.cn.daldaren.prize;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;

/**
 * 打开网页（广告、轮播图链接）
 */
public class WebViewActivity extends BaseTitleActivity {

	private WebView mWebView;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_webview);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mWebView = (WebView) findViewById(R.id.mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps links that are followed inside this WebView instead of
		// handing them to an external browser.
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void initializeData() {
		super.initializeData();
		mWebView.loadUrl(getIntent().getStringExtra(Constants.KEY_HTML_URL));
	}
}
