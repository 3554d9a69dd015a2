/*
 * Shows a full-screen advert image for the bean passed in by the launch screen, counts down its
 * duration in whole seconds and then opens the home screen. A Timer thread posts the remaining
 * seconds to a main-thread Handler, which updates the label and navigates at zero. Tapping the
 * skip area goes home at once, while tapping the image routes by the bean's custom type to a
 * detail, web or external view. Each of these exits cancels the shared timer so no stale countdown
 * fires after the activity has moved on.
 */
package com.cn.daldaren;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.android.lib.utilities.Constants;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.information.entity.LbtBean;
import com.cn.daldaren.prize.PrizeDetailActivity;
import com.cn.daldaren.prize.WebViewActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertActivity extends BaseImageLoaderSupportActivity {

	ImageView advert;
	
	TextView tv_skip;
	TextView tv_time;
	RelativeLayout skip_layout;
	
	/**
	 * Set only when an external app is opened for type 21; onResume then sends the user home when
	 * they come back.
	 */
	boolean isFirst = false;
	
	LbtBean lbBean;
	
	Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert);
		// The key must match the one SplashActivity uses when it puts the bean.
		if(getIntent().getSerializableExtra("lbBean")!=null){
			lbBean = (LbtBean) getIntent().getSerializableExtra("lbBean");
		}

		advert = (ImageView) findViewById(R.id.advert);
		tv_skip = (TextView) findViewById(R.id.tv_skip);
		tv_time = (TextView) findViewById(R.id.tv_time);
		skip_layout = (RelativeLayout) findViewById(R.id.skip_layout);
		
		imageLoader.displayImage(lbBean.getImages(), advert);
		skip_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdvertActivity.this,HomeActivity.class);
				startActivity(intent);
				finish();
				timer.cancel();
			}
		});
		Countdown();
		advert.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// customType must parse as an integer; a type with no case, such as 2, does
				// nothing and leaves the countdown running.
				switch (Integer.parseInt(lbBean.getCustomType())) {
				case 1:// 公告
					Intent intent_g = new Intent(AdvertActivity.this,InformationDetailActivity.class);
					intent_g.putExtra(Constants.KEY_INFORMATION_ID, lbBean.getCustomValue());
					intent_g.putExtra("isFromSplashActivity", true);
					startActivity(intent_g);
					finish();
					timer.cancel();
					break;
				case 3:// 大奖
					Intent intent_j = new Intent(AdvertActivity.this,PrizeDetailActivity.class);
					intent_j.putExtra(Constants.KEY_PRIZE_ID, lbBean.getCustomValue());
					intent_j.putExtra("isFromSplashActivity", true);
					startActivity(intent_j);
					finish();
					timer.cancel();
					timer.cancel();
					break;
				case 6://跳转到帖子
					Intent intents = new Intent(AdvertActivity.this,InformationDetailActivity.class);
					intents.putExtra(Constants.KEY_INFORMATION_ID, lbBean.getCustomValue());
					intents.putExtra("isFromSplashActivity", true);
					startActivity(intents);
					finish();
					timer.cancel();
					break;
				case 20:
					Log.i("getCustomType", lbBean.getCustomValue());
					Intent intent = new Intent(AdvertActivity.this,WebViewActivity.class);
					intent.putExtra(Constants.KEY_HTML_URL, lbBean.getCustomValue());
					startActivity(intent);
					finish();
					timer.cancel();
					break;
				case 21:// 安卓App
					// This branch does not finish, so the advert stays beneath the external app
					// and the countdown is stopped; the flag hands navigation over to onResume.
					isFirst = true;
					timer.cancel();
					Intent inten = new Intent();
					inten.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(lbBean.getCustomValue());
					inten.setData(content_url);
					startActivity(inten);
					timer.cancel();
					break;
				default:
					break;
				}
				
			}
		});
	}
	protected void onResume() {
		super.onResume();
		if(isFirst){
			startActivity(new Intent(AdvertActivity.this,HomeActivity.class));
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so it cannot keep posting messages for a finished activity.
		timer.cancel();
	}
	/**
	 * Left empty; the layout is set directly in onCreate.
	 */
	@Override
	public void setContentView() {

	}

	@Override
	public void initializeData() {

	}
	
    private void Countdown() {
    	// Created on the main thread, so handleMessage runs there and may touch views and start
    	// activities.
    	Handler handler =new Handler() {
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			if (msg.what > 0) {
    				tv_time.setText(msg.what+"s");
    			} else if (msg.what == 0) {
    				timer.cancel();
    				startActivity(new Intent(AdvertActivity.this,HomeActivity.class));
    				finish();
    			}
    		};
    	};
    	timer = new Timer();
    	timer.schedule(new TimerTask() {
    		// The post-decrement sends the current value and then lowers it. With a duration of
    		// "3", the messages are 3, 2, 1 and 0 at 0, 1, 2 and 3 seconds, so the label shows 3s
    		// down to 1s and the zero message goes home. A duration of "0" goes home on the first
    		// tick.
    		int i = Integer.parseInt(lbBean.getDuration());
    		
    		public void run() {
    			Message msg = new Message();
    			msg.what = i--;
    			handler.sendMessage(msg);
    		};
    	}, 0, 1000);
    	
    }

}
