/*
 * Wraps a pull-to-refresh multi-column waterfall list and feeds it from the shared modules list
 * through ListAdapter. initializeView sets the adapter first, then runs the header and footer
 * hooks. When isShouldLoadMore is true, it adds a hidden load-more FooterView and listens for the
 * last item becoming visible. That event calls loadMoreData only if the footer allows it, and
 * footer status changes come back through notifyLoadMoreDataChanged. Concrete subclasses build
 * rows in getAdapterViewAtPosition and may override the view-type hooks.
 */
package com.android.lib.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.lib.interfaces.ILoadMoreData;
import com.android.lib.view.FooterLoadStatus;
import com.android.lib.view.FooterView;
import com.cn.daldaren.R;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshWaterFallView;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;

/**
 * 作用:瀑布流封装
 */
public abstract class BaseListPLAFragment extends BaseImageloaderSupportFragment implements PullToRefreshBase.OnLastItemVisibleListener, ILoadMoreData, PullToRefreshBase.OnRefreshListener<MultiColumnListView>, PLA_AdapterView.OnItemClickListener
{
    /**
     * Backing data for ListAdapter. Call mAdapter.notifyDataSetChanged after changing it.
     */
    protected ArrayList<Object> modules = new ArrayList<Object>();
    protected PullToRefreshWaterFallView mPullToRefresh;
    protected ListAdapter mAdapter;
    /**
     * Null unless isShouldLoadMore was true during initializeView. notifyLoadMoreDataChanged,
     * onLastItemVisible and the default loadMoreData all assume it exists.
     */
    private FooterView footerView;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initializeView(View view)
    {
        // The inflated layout must contain generalPullToRefreshPLALsv, otherwise the calls below
        // fail on a null view.
        mPullToRefresh = (PullToRefreshWaterFallView) view.findViewById(R.id.generalPullToRefreshPLALsv);
        // Refresh is pull-down only; bottom loading uses the last-item listener.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
        mPullToRefresh.setScrollingWhileRefreshingEnabled(false);
        mAdapter = new ListAdapter();
        mPullToRefresh.setOnRefreshListener(this);
        // The adapter is attached before the header and footer hooks and the load-more footer are
        // added.
        mPullToRefresh.getRefreshableView().setAdapter(mAdapter);
        mPullToRefresh.getRefreshableView().setOnItemClickListener(this);

        addRefreshHeaderView(mPullToRefresh.getRefreshableView());

        addRefreshFooterView(mPullToRefresh.getRefreshableView());

        if (isShouldLoadMore()) {
            mPullToRefresh.setOnLastItemVisibleListener(this);
            footerView = new FooterView(getActivity());
            footerView.setVisibility(View.GONE);
            mPullToRefresh.getRefreshableView().addFooterView(footerView);
        }

    }


	 public void addRefreshHeaderView(MultiColumnListView refreshListView)
	    {
	    }

	    public boolean getPullToRefreshOverScrollEnabled()
	    {
	        return false;
	    }

	    public void addRefreshFooterView(MultiColumnListView refreshListView)
	    {
	    }
    /**
     * Forwarded as the adapter's view type count; getAdapterViewType must return values from 0 up
     * to this count minus one.
     */
    public int getAdapterViewTypeCount()
    {
        return 1;
    }

    public int getAdapterViewType(int position)
    {
        return 0;
    }


    //上拉加载更多
    @Override
    public void notifyLoadMoreDataChanged(FooterLoadStatus mFootStatus)
    {
        // Updates the footer's state and then refreshes its display.
        footerView.changedFootLoadStatus(mFootStatus);
        footerView.notifyDataChanged();
    }

    @Override
    public final void onLastItemVisible()
    {
        if (footerView.isCanBeLoadMore()) {
            loadMoreData();
        }
    }

    public boolean isShouldLoadMore()
    {
        return false;
    }

    @Override
    public void loadMoreData()
    {
        notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
    }

    /**
     * Builds or recycles the row view for position; ListAdapter.getView delegates here.
     */
    public abstract View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent);


    public class ListAdapter extends BaseAdapter
    {


        @Override
        public int getCount()
        {
            return modules.size();
        }

        @Override
        public Object getItem(int position)
        {
            return modules.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Position doubles as the id, so ids are not stable when modules changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return getAdapterViewAtPosition(position, convertView, parent);
        }

        @Override
        public int getViewTypeCount()
        {
            return getAdapterViewTypeCount();
        }

        @Override
        public int getItemViewType(int position)
        {
            return getAdapterViewType(position);
        }
    }
}
