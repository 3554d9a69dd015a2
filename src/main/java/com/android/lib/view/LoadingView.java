/*
 * Switches between a loading panel, an error panel and a caller-supplied content view according to
 * a LoadingStatus. initializeData must run before any redraw, because the loading and success
 * paths change contentContainer's visibility. After that, callers store a status with
 * changedLoadingStatus and apply it with notifyDataChanged. The retry button moves back to
 * loading, redraws, then notifies the RetryListener so the caller can reload.
 */
package com.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.daldaren.R;

public class LoadingView extends LinearLayout implements View.OnClickListener{
	
	private TextView mLoadingViewLoadingLabel;
	private View mLoadingViewLoadingContainer;
	private View mLoadingViewErrorContainer;
	private Button mLoadingViewRetryBtn;
	private Context context;
	/**
	 * Default status, so the first initializeData call shows the loading panel.
	 */
	private LoadingStatus status = LoadingStatus.loading;
	/**
	 * Set only through initializeData; null until then.
	 */
	private View contentContainer;
	private RetryListener listener;
	
	public LoadingView(Context context) {
		super(context);
		initializeView(context);
	}
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
	}
	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
	}
	
	private void initializeView(Context context){
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.widget_loading_view, this);
		mLoadingViewLoadingLabel=(TextView) this.findViewById(R.id.mLoadingViewLoadingLabel);
		mLoadingViewLoadingContainer=this.findViewById(R.id.mLoadingViewLoadingContainer);
		mLoadingViewErrorContainer=this.findViewById(R.id.mLoadingViewErrorContainer);
		mLoadingViewRetryBtn=(Button) this.findViewById(R.id.mLoadingViewRetryBtn);
		mLoadingViewRetryBtn.setOnClickListener(this);
	}
	
	/**
	 * A null content view throws IllegalArgumentException. The listener may be null, since onClick
	 * checks it before calling.
	 */
	public void initializeData(View contentContainer,RetryListener listener) {
		if (contentContainer==null) {
			throw new IllegalArgumentException("you  must initialize contentContainer");
		}
		this.contentContainer=contentContainer;
		this.listener=listener;
		// Hides the content at once; notifyDataChanged then applies the current status.
		contentContainer.setVisibility(GONE);
		notifyDataChanged();
	}
	
	/**
	 * Redraws from the stored status without changing it. The error path leaves contentContainer's
	 * visibility as it was.
	 */
	public void notifyDataChanged() {
		switch (status) {
		case loading:
			loading();
			break;
		case error:
			loadError();
			break;
		case success:
			loadSuccess();
			break;
		default:
			break;
		}
	}
	
	public void changedLoadingStatus(LoadingStatus status){
		this.status=status;
	}

	private void loading(){
		mLoadingViewLoadingContainer.setVisibility(View.VISIBLE);
		contentContainer.setVisibility(View.GONE);
		mLoadingViewErrorContainer.setVisibility(View.GONE);
	}
	
	private void loadSuccess(){
		mLoadingViewLoadingContainer.setVisibility(View.GONE);
		contentContainer.setVisibility(View.VISIBLE);
		mLoadingViewErrorContainer.setVisibility(View.GONE);
	};
	private void loadError(){
		mLoadingViewLoadingContainer.setVisibility(View.GONE);
		mLoadingViewErrorContainer.setVisibility(View.VISIBLE);
	};
	
	/**
	 * A null label is ignored and the current text is kept.
	 */
	public void setLoadingText(String label){
		if (mLoadingViewLoadingLabel!=null&&label!=null) {
			mLoadingViewLoadingLabel.setText(label);
		}
	}
	
	public interface RetryListener{
		public void onRetry();
	}
	@Override
	public void onClick(View v) {
		// Status is reset to loading and redrawn before onRetry, so the loading panel is already
		// showing when the listener runs and can move the status on.
		switch (v.getId()) {
		case R.id.mLoadingViewRetryBtn:
			status=LoadingStatus.loading;
			notifyDataChanged();
			if (listener!=null) {
				listener.onRetry();
			}
			break;

		default:
			break;
		}
	}
}
