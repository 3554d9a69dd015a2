/*
 * Launch screen that starts two asynchronous server requests, marks first-launch preferences,
 * restores the saved login user and runs a one-second countdown before leaving. The boot-advert
 * request stores its first result in lbBean, and the countdown handler reads that field when it
 * reaches zero. If the response has arrived by then, the user goes to AdvertActivity with the
 * bean; otherwise they go straight to HomeActivity. The gift-status request writes into
 * MyApplication and into the preferences file that MyApplication reads on its next start.
 */
package com.cn.daldaren;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.utilities.Constants;
import com.android.lib.utilities.PrefsAccessor;
import com.cn.daldaren.db.UserBeanController;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.information.entity.LbtBean;
import com.cn.daldaren.information.entity.LbtRoot;
import com.cn.daldaren.prize.entity.GiftsBean;
import com.cn.daldaren.profile.entity.UserBean;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {

	Timer timer;
	LbtBean lbBean;
	private SharedPreferences sharefs_new_user;
	private final static String SHARE_APP_TAG = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//判断是否首次打开App
		boolean isFirstOpenApp = PrefsAccessor.getInstance(getApplicationContext()).getBoolean(Constants.KEY_IS_FIRST_OPEN_APP, true);
		sharefs_new_user = getSharedPreferences("sharefs_new_user", MODE_PRIVATE);
		getHeaderImages();	
		checkIsGiftFunctionFromServer(true);
		if (isFirstOpenApp) {
			PrefsAccessor.getInstance(getApplicationContext()).saveBoolean(Constants.KEY_IS_FIRST_OPEN_APP, false);
			// Message receiving is switched on only on the first open, so later launches keep the
			// stored value.
			PrefsAccessor.getInstance(getApplicationContext()).saveBoolean(Constants.KEY_IS_RECEIVER_MESSAGE, true);//信鸽接收开关
		}
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true); 

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView, so these two calls cannot swap
		// order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		ArrayList<UserBean> list = UserBeanController.queryAll();
		// Only the first stored user is taken as the logged-in one; an empty or null result leaves
		// no user set.
		if (list != null && list.size()>0) {
			UserBean userBean = list.get(0);
			MyApplication.saveLoginUser(userBean);
		}
		Countdown();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
	
	private void Countdown() {
    	Handler handler =new Handler() {
    		@Override
    		public void handleMessage(Message msg) {
    			super.handleMessage(msg);
    			if (msg.what == 0) {
    				timer.cancel();
    				gointoswitch();
    			}
    		};
    	};
    	timer = new Timer();
    	timer.schedule(new TimerTask() {
    		// Two ticks matter: 1 at the start, which the handler ignores, and 0 about one second
    		// later, which triggers the switch.
    		int i = 1;
    		
    		public void run() {
    			Message msg = new Message();
    			msg.what = i--;
    			handler.sendMessage(msg);
    		};
    	}, 0, 1000);
    	
    }
	private void gointoswitch() {
		
		SharedPreferences settings = getSharedPreferences(SHARE_APP_TAG, MODE_PRIVATE);
		Boolean firstRun = settings.getBoolean("FIRST", true);
		// lbBean is still null if the advert request failed, returned no results or has not
		// answered yet.
		if (lbBean != null) {
			Intent intent = new Intent(SplashActivity.this,AdvertActivity.class);
			intent.putExtra("lbBean", lbBean);
			startActivity(intent);
			finish();
		}else {
			Intent intent = new Intent(SplashActivity.this,HomeActivity.class);
			startActivity(intent);
			finish();
		}
	}
	private void getHeaderImages() {
		final Request request = new Request("adImage/getDaldarenBootAds", Request.RequestMethod.GET);
		
		request.put("page", 1);
		// A page size of 999 fetches all boot ads in one page, though only the first result is
		// used.
		request.put("size", 999);
		request.put("customPosition", "1");
		
		
		request.setCallback(new JsonCallback<LbtRoot>() {
			
			@Override
			public void onSuccess(LbtRoot response) {
				if (response != null && response.getResults().size() > 0) {
					lbBean = response.getResults().get(0);
				}

			}
			
			@Override
			public void onFailure(AppException exception) {
				
			}
		});

		
		request.execute();
	}
	
	public void checkIsGiftFunctionFromServer(boolean isRefresh) {
		final Request request = new Request("quDaoConfig/checkIsEnableGift", Request.RequestMethod.GET);
		request.put("deviceType", 3);
		request.put("name", AnalyticsConfig.getChannel(SplashActivity.this));
		request.put("clientVersion", MyApplication.getLoactionAPkVersionName());
		request.put("appName", 1);
		request.setCallback(new JsonCallback<GiftsBean>() {

			@Override
			public void onSuccess(GiftsBean response) {
				Log.i("checkIsGiftFunctionFromServer", AnalyticsConfig.getChannel(SplashActivity.this) + response.getStatus());
				MyApplication.setStatus(response.getStatus());
				// commit writes synchronously, so the status is on disk when this callback
				// returns.
				sharefs_new_user.edit().putInt("gift_status",response.getStatus()).commit();
			}

			@Override
			public void onFailure(AppException exception) {

			}

		});

		request.execute();
	}
}
