/*
 * Builds a pull-to-refresh list screen on the image loader base. initializeView wires the list
 * view to an inner adapter that reads the shared modules list and hands row views and view types
 * to the IBaseList methods. An optional footer drives load-more: reaching the last item asks the
 * footer whether more may load, then calls loadMoreData, which marks the footer as loading.
 * Subclasses add header and footer views and refill modules through these hook methods.
 */
package com.android.lib.activity;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.lib.interfaces.IBaseList;
import com.android.lib.interfaces.ILoadMoreData;
import com.android.lib.view.FooterLoadStatus;
import com.android.lib.view.FooterView;
import com.cn.daldaren.R;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public abstract class BaseListActivity extends BaseImageLoaderSupportActivity
		implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
		IBaseList,ILoadMoreData,PullToRefreshBase.OnLastItemVisibleListener{
	
	
	protected PullToRefreshListView mPullToRefresh;
	
	
	private FooterView footerView;
	
	protected ListAdapter mAdapter;
	
	/**
	 * The adapter reads this list live, so changes appear once mAdapter is notified.
	 */
	protected ArrayList<Object> modules = new ArrayList<Object>();

	@Override
	public void initializeView() {
		// Super runs first so the general loading view is bound before the list is set up.
		super.initializeView();
		mPullToRefresh = (PullToRefreshListView) findViewById(R.id.generalPullToRefreshLsv);
		// Only the pull-down gesture at the top of the list refreshes; loading more comes from the
		// footer instead.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
		mAdapter = new ListAdapter();
		mPullToRefresh.setOnRefreshListener(this);  
		mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
		mPullToRefresh.getRefreshableView().setOnItemClickListener(this);
		addRefreshHeaderView(mPullToRefresh.getRefreshableView());
		addRefreshFooterView(mPullToRefresh.getRefreshableView());
		// The footer exists only if isShouldLoadMore returns true at this point.
		// notifyLoadMoreDataChanged and the default loadMoreData dereference it, so they require
		// that.
		if(isShouldLoadMore()){
			mPullToRefresh.setOnLastItemVisibleListener(this);
			footerView = new FooterView(this);
			footerView.setVisibility(View.GONE);
			mPullToRefresh.getRefreshableView().addFooterView(footerView);
		}
	}
	
	
	@Override
	public void addRefreshHeaderView(ListView refreshListView) {
		
	}
	
	
	@Override
	public void addRefreshFooterView(ListView refreshListView) {
		
	}

	
	@Override
	public boolean getPullToRefreshOverScrollEnabled() {
		return false;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Stamps the refresh header with the current time: a refresh at 15:30 in a 24-hour locale
		// gives 最近更新：15:30. This method loads no data itself.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新：" + label);
	}

	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return modules.size();
		}

		@Override
		public Object getItem(int position) {
			return modules.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, so an id changes whenever modules is reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getAdapterViewAtPosition(position, convertView, parent);
		}
		
		@Override
		public int getViewTypeCount() {
			return getAdapterViewTypeCount();
		}
		
		@Override
		public int getItemViewType(int position) {
			return getAdapterViewType(position);
		}
	}
	
	/**
	 * One type by default; override together with getAdapterViewType, whose results must stay
	 * between 0 and this count minus one.
	 */
	@Override
	public int getAdapterViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getAdapterViewType(int position) {
		return 0;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	public final void notifyLoadMoreDataChanged(FooterLoadStatus footLoadStatus) {
		footerView.changedFootLoadStatus(footLoadStatus);
		footerView.notifyDataChanged();
	}
	
	@Override
	public final void onLastItemVisible() {
			// Asks the footer whether loading is allowed before calling loadMoreData.
			if(footerView.isCanBeLoadMore()){
				loadMoreData();
			}
	}

	
	@Override
	public void loadMoreData() {
		// The default only switches the footer to its loading status; an override that fetches
		// data can call super to show it.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
	}
	
	/**
	 * @return 如果允许加载更多数据返回true，否则false;
	 */
	public boolean isShouldLoadMore(){
		return false;
	}
	

}
