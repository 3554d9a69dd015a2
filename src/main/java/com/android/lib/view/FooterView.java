/*
 * Renders a list footer from a stored load status by toggling a progress bar, a label and the
 * footer's own visibility. Callers store a new status with changedFootLoadStatus or setStatus, and
 * nothing changes on screen until they then call notifyDataChanged. isCanBeLoadMore lets the
 * owning list decide whether to start another load. A click only reacts in the error state.
 */
package com.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.daldaren.R;

public class FooterView extends LinearLayout implements View.OnClickListener{
	/**
	 * Starts in canLoadding, so isCanBeLoadMore returns true before any status is stored.
	 */
	private FooterLoadStatus status = FooterLoadStatus.canLoadding;
	private ProgressBar mProgressBar;
	private TextView mFooterLabel;
	private Context context;
	
	public FooterView(Context context) {
		super(context);
		initializeView(context);
	}
	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
	}
	public FooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
	}
	
	/**
	 * All three constructors funnel here. Inflating with this as root attaches the layout's views
	 * as children, so the two findViewById lookups resolve inside this footer.
	 */
	private void initializeView(Context context){
		this.context=context;
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, this);
		mProgressBar=(ProgressBar) this.findViewById(R.id.mProgressBar);
		mFooterLabel=(TextView) this.findViewById(R.id.mFooterLabel);
		this.setOnClickListener(this);
	}
	
	/**
	 * Only stores the status, the same as setStatus; call notifyDataChanged afterwards to update
	 * the views.
	 */
	public void changedFootLoadStatus(FooterLoadStatus status){
		this.status=status;
	}
	
	/**
	 * Returns true only for canLoadding. A load in progress, a failed load or exhausted data each
	 * return false, so the list does not start another load.
	 */
	public boolean isCanBeLoadMore() {
		switch (status) {
		case loadding:
			return false;
		case loadERROR:
			return false;
		case noMoreData:
			return false;
		default:
			break;
		}
		return true;
	}
	
	/**
	 * Makes the footer visible first, then each case sets the children. noMoreData hides the whole
	 * footer again, so its label text is set but not shown.
	 */
	public void notifyDataChanged(){
		setVisibility(View.VISIBLE);
		switch (status) {
		case canLoadding:
			mProgressBar.setVisibility(View.GONE);
			mFooterLabel.setVisibility(View.GONE);
			setVisibility(View.VISIBLE);
			break;
		case loadding:
			mFooterLabel.setText("正在加载");
			mProgressBar.setVisibility(View.VISIBLE);
			mFooterLabel.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
			break;
		case loadERROR:
			mFooterLabel.setText("点击重试");
			mProgressBar.setVisibility(View.GONE);
			mFooterLabel.setVisibility(View.VISIBLE);
			setVisibility(View.VISIBLE);
			break;
		case noMoreData:
			mProgressBar.setVisibility(View.GONE);
			mFooterLabel.setText("暂时没有更多了呢!");
			setVisibility(View.GONE);
			break;
		default:
			break;
		}
	
	}
	
	public FooterLoadStatus getStatus() {
		return status;
	}
	
	public void setStatus(FooterLoadStatus status) {
		this.status = status;
	}
	@Override
	public void onClick(View v) {
		// The toast is the only reaction, and only in loadERROR; the status is left unchanged.
		switch (status) {
		case loadERROR:
			Toast.makeText(context, "重试加载...", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
