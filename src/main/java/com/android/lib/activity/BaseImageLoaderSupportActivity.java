/*
 * Extends the base activity with Universal Image Loader defaults and an optional loading-status
 * view. The loader and display options are set up before the base onCreate runs, so the subclass's
 * initializeView and initializeData can already use them. initializeView links the loading view to
 * the content view only when the layout contains both.
 */
package com.android.lib.activity;

import android.os.Bundle;
import android.view.View;

import com.android.lib.http.AppException;
import com.android.lib.view.LoadingStatus;
import com.android.lib.view.LoadingView;
import com.cn.daldaren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseImageLoaderSupportActivity extends BaseActivity implements LoadingView.RetryListener{
	
	protected ImageLoader imageLoader;
	
	protected DisplayImageOptions options;
	
	private LoadingView generalLoadingView;
	

	private View generalContent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, which itself calls initializeView and initializeData.
		initializeImageLoaderDefaultConfig();
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void initializeView() {
       generalLoadingView = (LoadingView) findViewById(R.id.generalLoadingView);
       generalContent = findViewById(R.id.generalContent);
       // Layouts without either id skip the loading view, and changedLoadingStatus then does
       // nothing.
       if(generalLoadingView != null && generalContent != null){
           generalLoadingView.initializeData(generalContent, this);
       }
    }
	
	
	/**
	 * 改变界面的加载状态，由子类实现调用
	 * @param mLoadingStatus
	 */
	public void changedLoadingStatus(LoadingStatus mLoadingStatus){
	    if(generalLoadingView != null && generalContent != null){
	        generalLoadingView.changedLoadingStatus(mLoadingStatus);
	        generalLoadingView.notifyDataChanged();
	    }
	}

	/**
	 * Does nothing by default; any retry behaviour has to come from an override.
	 */
	@Override
	public void onRetry() {
		
	}
	
	private void initializeImageLoaderDefaultConfig() {
		imageLoader = ImageLoader.getInstance();
		// One placeholder drawable serves the loading, empty-URI and failed cases. Images are
		// cached in memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_load_bg)
				.showImageForEmptyUri(R.drawable.image_load_bg)
				.showImageOnFail(R.drawable.image_load_bg)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

	}
	
	/**
     * 是否应该显示访问网络提示框，由子类去实现。
     * 
     * @return true,应该显示提示框，让用户选择； <br>
     *         false,自动连接网络，获取数据；
     */
    public boolean isShouldUserVisitNet(){
    	return false;
    }
    
    /**
     * 处理网络异常错误
     * @param appException
     */
    public void handlerError(AppException appException){
    	if(appException.getStatu() == AppException.ExceptionStatu.ServerException){
    		appException.getErrorCode();
    	}
    }
    
    
}
