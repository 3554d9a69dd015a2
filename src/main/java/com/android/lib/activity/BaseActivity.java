/*
 * Supplies a shared FragmentActivity base whose onCreate runs a fixed sequence: configActivity,
 * window setup, the subclass's setContentView, capture of the screen metrics, then initializeView
 * and initializeData. Subclasses fill in those three abstract steps. Lifecycle callbacks feed
 * Umeng session tracking and Trace logging. Helper methods show toasts, a progress dialog, server
 * error messages and a login prompt. The metrics field is filled once in onCreate and read only by
 * the size getters.
 */
package com.android.lib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

import com.android.lib.http.AppException;
import com.android.lib.utilities.ProgressDialogUtils;
import com.android.lib.utilities.TextUtil;
import com.android.lib.utilities.Trace;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.profile.GoLoginDialogFragment;
import com.cn.daldaren.widget.FontHelper;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity {
  
  
    
    private DisplayMetrics outMetrics;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontHelper.getFontTypeFace(this, "fonts/font.TTF");
		// Runs before the content view is set, so an override can change orientation or other
		// window settings first; the default locks the screen to portrait.
		configActivity(savedInstanceState);
		// Umeng counts a return within 60000 ms, one minute, after a pause as the same session.
		MobclickAgent.setSessionContinueMillis(1000*60);
		Trace.v(getClass().getName()+":onCreate");
		// Must precede setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView();
		// Measured after the content is set and before initializeView, so initializeView and
		// initializeData can already call getWindowHeight and getWindowWidth.
		outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);  
		initializeView();
		initializeData();
	}
	
	protected void configActivity(Bundle savedInstanceState){
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	}
	

	public abstract void setContentView();

	public abstract void initializeView();

	public abstract void initializeData();

	@Override
	protected void onStart() {
		super.onStart();
		Trace.v(getClass().getName()+":onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so that Umeng can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
		Trace.v(getClass().getName()+":onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Trace.v(getClass().getName()+":onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Trace.v(getClass().getName()+":onStop");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Trace.v(getClass().getName()+":onDestroy");
	}
	
	public Context getContext(){
		return this;
	}
	
	public void showToast(String msg){
		 Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
	}
	
	public void showToastLong(String msg){
		 Toast.makeText(this,msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Only a ServerException whose error text passes TextUtil.isValidate shows that text. Every
	 * other status, and a server error without usable text, shows the same generic network-error
	 * toast.
	 */
	public void handlerAppException(AppException exception){
	    //后端发生异常
		exception.printStackTrace();
	    if(exception.getStatu() == AppException.ExceptionStatu.ServerException){
	        if(TextUtil.isValidate(exception.getErrorInfo())){
                showToast(exception.getErrorInfo());
            }else{
                showToast("网络异常!");
            }
	    }else{
	        showToast("网络异常!");
	    }
	}
	
	public void showProgress(String message){
		ProgressDialogUtils.showProgressDialog(this, message);
	}
	
	public void closeProgress(){
		ProgressDialogUtils.closeProgressDialog();
	}
	
	/**
	 * Reads the display size captured in onCreate; outMetrics is null until then, so calling
	 * either getter earlier throws.
	 */
	protected int getWindowHeight(){
		return outMetrics.heightPixels;
	}
	
	protected int getWindowWidth(){
		return outMetrics.widthPixels;
	}
	
	/**
     * 是否已经登录了.
     * 
     * @return 已经登录返回真，否则返回false，并弹出去登录的对话框
     */
    public boolean isLogined() {
        // The do-while(false) is a block that break can leave early, so a failed check skips
        // setting result to true.
        boolean result = false;
        do {
            if (MyApplication.getLoginUser() == null ) {
                GoLoginDialogFragment dialogFragment =
                        GoLoginDialogFragment.getInstance("登陆后才能点赞", "取消", "立刻去登陆",
                                Activity.RESULT_FIRST_USER);
                // With no logged-in user, the prompt dialog is shown under an empty tag and false
                // is returned; true means a user is present.
                dialogFragment.show(getSupportFragmentManager(), "");
                break;
            }
            result = true;
        } while (false);
        return result;
    }
    
    
	

}
