/*
 * Wraps a pull-to-refresh grid that has header and footer support, and feeds it from the shared
 * modules list. initializeView wires the grid and runs the subclass hooks for headers and footers.
 * It adds a hidden load-more FooterView only when isShouldLoadMore is true, and only then attaches
 * ListAdapter. ListAdapter reads modules and hands row building and view types back to the
 * fragment. Scrolling to the last item asks the footer whether loading is allowed, then calls
 * loadMoreData. loadMoreData marks the footer as loading, and the footer status is later updated
 * through notifyLoadMoreDataChanged.
 */
package com.android.lib.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.lib.interfaces.IBaseHeaderAndFooterGrid;
import com.android.lib.interfaces.ILoadMoreData;
import com.android.lib.view.FooterLoadStatus;
import com.android.lib.view.FooterView;
import com.evrolix.pla.lib.GridViewWithHeaderAndFooter;
import com.evrolix.pla.lib.PullToRefreshHeaderFooterGridView;
import com.cn.daldaren.R;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 作用:GridView封装
 */
public abstract class BaseGridViewFragment extends BaseImageloaderSupportFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<GridViewWithHeaderAndFooter>, IBaseHeaderAndFooterGrid, PullToRefreshBase.OnLastItemVisibleListener, ILoadMoreData
{

    /**
     * Backing data for ListAdapter. After changing it, call mAdapter.notifyDataSetChanged so the
     * grid re-reads its size and rows.
     */
    protected ArrayList<Object> modules = new ArrayList<Object>();
    protected PullToRefreshHeaderFooterGridView mPullToRefresh;
    protected ListAdapter mAdapter;
    /**
     * Stays null unless isShouldLoadMore returned true during initializeView. The load-more
     * methods below dereference it, so they assume that case.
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
        mPullToRefresh = (PullToRefreshHeaderFooterGridView) view.findViewById(R.id.generalPullToRefreshGdv);
        // Only pull-down refresh is enabled; loading more at the bottom goes through
        // onLastItemVisible instead.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefresh.setPullToRefreshOverScrollEnabled(getPullToRefreshOverScrollEnabled());
        // Blocks scrolling while a refresh is running.
        mPullToRefresh.setScrollingWhileRefreshingEnabled(false);
        mAdapter = new ListAdapter();
        mPullToRefresh.setOnRefreshListener(this);
        mPullToRefresh.getRefreshableView().setOnItemClickListener(this);

        addRefreshHeaderView(mPullToRefresh.getRefreshableView());

        addRefreshFooterView(mPullToRefresh.getRefreshableView());

        if (isShouldLoadMore()) {
            mPullToRefresh.setOnLastItemVisibleListener(this);
            footerView = new FooterView(getActivity());
            footerView.setVisibility(View.GONE);
            mPullToRefresh.getRefreshableView().addFooterView(footerView);
        }
        // The adapter is attached last, after both hooks and the optional footer have been added.
        mPullToRefresh.getRefreshableView().setAdapter(mAdapter);

    }

    @Override
    public void initializeData(Bundle intentParameters)
    {
        super.initializeData(intentParameters);
    }

    @Override
    public void addRefreshHeaderView(GridViewWithHeaderAndFooter refreshGridView)
    {
    }

    @Override
    public void addRefreshFooterView(GridViewWithHeaderAndFooter refreshGridView)
    {
    }

    @Override
    public boolean getPullToRefreshOverScrollEnabled()
    {
        return false;
    }

    /**
     * Only sets the header's last-updated label to the current time, as a short abbreviated clock
     * time. It neither reloads data nor ends the refresh.
     */
    @Override
    public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView)
    {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新：" + label);
    }

    @Override
    public int getAdapterViewTypeCount()
    {
        // ListAdapter forwards this value as its view type count. getAdapterViewType must then
        // return values from 0 up to this count minus one, which here means always 0.
        return 1;
    }

    @Override
    public int getAdapterViewType(int position)
    {
        return 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

    }


    //上拉加载更多
    @Override
    public void notifyLoadMoreDataChanged(FooterLoadStatus mFootStatus)
    {
        // The footer status is changed first and then its display is refreshed.
        footerView.changedFootLoadStatus(mFootStatus);
        footerView.notifyDataChanged();
    }

    /**
     * Final, so every load-more request passes through the footer's isCanBeLoadMore gate.
     */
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
            // Uses the position as the id, so ids change whenever modules is reordered or items
            // are inserted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Row creation and view recycling are left entirely to getAdapterViewAtPosition.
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
