/*
 * Shows video items in a two-column pull-to-refresh grid, fetched page by page from the
 * textInfo/video route. pageNum is shared state: a refresh resets it to 1, load-more raises it
 * before requesting, and a failed load-more lowers it again so the same page is asked for next
 * time. Every reply, success or error, sets the footer state and ends the refresh indicator. Items
 * are InformationBean objects kept in the base class's modules list, and tapping one opens
 * InformationDetailActivity with its id and title.
 */
package com.cn.daldaren.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseGridViewFragment;
import com.android.lib.utilities.Constants;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.jalvovia.volley.VolleyStringRequest;
import com.cn.daldaren.R;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.information.entity.InformationRoot;
import com.evrolix.pla.lib.GridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.PullToRefreshBase;

/**
 * 视频列表
 */
public class VideoListFragment extends BaseGridViewFragment {

	/**
	 * Page to request next, starting at 1.
	 */
	private int pageNum = 1;
	/**
	 * Also the end-of-data threshold: a reply with fewer results than this marks the last page.
	 */
	private int pageSize = 10;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_video_list;
	}

	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		mPullToRefresh.getRefreshableView().setNumColumns(2);
	}

	@Override
	public void initializeData(Bundle intentParameters) {
		super.initializeData(intentParameters);
		loadDataFromServer(false);
	}

	/**
	 * isLoadMore decides whether results are added to modules or replace them, and whether pageNum
	 * is rolled back when the request fails.
	 */
	private void loadDataFromServer(final boolean isLoadMore) {
		VolleyStringRequest<InformationRoot> volley = new VolleyStringRequest<InformationRoot>();
		volley.put("r", "textInfo/video");
		volley.put("page", pageNum);
		volley.put("size", pageSize);
		volley.requestGet(getActivity(), InformationRoot.class, new VolleyCallback<InformationRoot>(getActivity()) {
			@Override
			public void onSuccess(InformationRoot informationRoot) {
				if (informationRoot.getCode() == 0) {
					if (!isLoadMore) {
						// On a refresh, old items are dropped only after a successful reply
						// arrives; on an error code or a network failure they stay on screen.
						modules.clear();
					}
					// With size 10, a page of 7 results ends loading, while exactly 10 keeps
					// load-more on even if the next page then turns out empty.
					if (informationRoot.getResults().size() < pageSize) {
						notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
					} else {
						notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
					}
					modules.addAll(informationRoot.getResults());
					mAdapter.notifyDataSetChanged();
				} else {
					showToast(informationRoot.getError());
					// Undoes the increment made in loadMoreData, so a retry asks for the same
					// page.
					if (isLoadMore) pageNum--;
					notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
				}
				// Called on the error-code path too, so the pull indicator stops in both cases.
				mPullToRefresh.onRefreshComplete();
			}

			@Override
			public void onFailure(VolleyError error) {
				if (isLoadMore) pageNum--;
				notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
				mPullToRefresh.onRefreshComplete();
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView) {
		super.onRefresh(refreshView);
		// Reset before the request so the first page is fetched; the reply then clears modules.
		pageNum = 1;
		loadDataFromServer(false);
	}

	@Override
	public boolean isShouldLoadMore() {
		return true;
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		// Raised before the request, because loadDataFromServer reads pageNum when it builds the
		// query.
		pageNum++;
		loadDataFromServer(true);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycles row views: a new view gets a ViewHolder stored in its tag, a reused view gets
		// its holder back from that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_video_list_item, parent, false);
			holder.initializeView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.initializeData(position);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Takes the item from the parent at the clicked position and ignores anything that is not
		// an InformationBean.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof InformationBean) {
			InformationBean informationBean = (InformationBean) item;
			Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
			intent.putExtra(Constants.KEY_INFORMATION_ID, informationBean.getId());
			intent.putExtra(Constants.KEY_TITLE, informationBean.getText_title());
			startActivity(intent);
		}
	}

	class ViewHolder extends QBaseViewHolder {
		private ImageView mItemImage;
		private TextView mItemTitle;

		@Override
		public void initializeView(View root) {
			mItemImage = (ImageView) root.findViewById(R.id.mItemImage);
			mItemTitle = (TextView) root.findViewById(R.id.mItemTitle);
		}

		@Override
		public void initializeData(int position) {
			// Casts without a check, so modules must hold only InformationBean items.
			InformationBean informationBean = (InformationBean) modules.get(position);
			imageLoader.displayImage(informationBean.getCover(), mItemImage, options);
			mItemTitle.setText(informationBean.getText_title());
		}
	}
}
