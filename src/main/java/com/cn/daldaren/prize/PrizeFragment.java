/*
 * Lists gift packs from "gift/list", one page at a time, when the app status from MyApplication is
 * 1, and otherwise shows an empty list without sending any request. Here pageNum is the next page
 * to fetch: it advances only after a successful load, so load-more leaves it alone and a failed
 * request is simply retried. Both a row tap and a row's get button open PrizeDetailActivity for a
 * result. When that result returns a gift count and a row position, the count of that row is
 * updated in place.
 */
package com.cn.daldaren.prize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseTitleListFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.Constants;
import com.android.lib.view.FooterLoadStatus;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.prize.entity.PrizeBean;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 礼包列表
 */
public class PrizeFragment extends BaseTitleListFragment {

	/**
	 * Request code of the detail screen, matched in onActivityResult.
	 */
	private static final int GO_PRIZE_DETAIL = 3;
	/**
	 * Next 1-based page to request; onSuccess advances it and onRefresh resets it.
	 */
	private int pageNum = 1;
	private int pageSize = 10;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_prize_list;
	}

	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		setTitle("礼包");
		// Only pulling from the top is enabled; further pages load through the load-more footer.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void initializeData(Bundle intentParameters) {
		super.initializeData(intentParameters);
		loadDataFromServer(false);
	}

	private void loadDataFromServer(final boolean isLoadMore) {
		// 渠道关闭了礼包功能：不显示礼包
		if (MyApplication.getStatus() != 1) {
			// Clearing here and marking noMoreData also removes items already loaded, and it stops
			// further load-more calls.
			modules.clear();
			mAdapter.notifyDataSetChanged();
			notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
			mPullToRefresh.onRefreshComplete();
			return;
		}
		Request request = new Request("gift/list", Request.RequestMethod.GET);
		request.put("page", pageNum);
		request.put("size", pageSize);
		request.setCallback(new HaoXinCallBack<ArrayList<PrizeBean>>(true) {
			@Override
			public void onSuccess(ArrayList<PrizeBean> list) {
				if (!isLoadMore) {
					modules.clear();
				}
				// Fewer results than pageSize marks the last page. For example, 4 gifts with a
				// size of 10 set noMoreData.
				if (list.size() < pageSize) {
					notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
				} else {
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
				}
				// Advanced only here, so a failed request leaves the same page to be fetched
				// again.
				pageNum++;
				modules.addAll(list);
				mAdapter.notifyDataSetChanged();
				mPullToRefresh.onRefreshComplete();
			}

			@Override
			public void onFailure(AppException e) {
				handlerAppException(e);
				notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
				mPullToRefresh.onRefreshComplete();
			}
		});
		request.execute();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onRefresh(refreshView);
		// Back to page 1; the load passes false, so the list is replaced rather than extended.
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
		// No increment here, because onSuccess already moved pageNum to the next page.
		loadDataFromServer(true);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_prize_list_item, parent, false);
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
		Object item = parent.getItemAtPosition(position);
		if (item instanceof PrizeBean) {
			// indexOf finds the item's index in modules, which is the position goPrizeDetail
			// needs, whatever position the parent reported.
			goPrizeDetail(modules.indexOf(item));
		}
	}

	private void goPrizeDetail(int position) {
		PrizeBean prize = (PrizeBean) modules.get(position);
		Intent intent = new Intent(getActivity(), PrizeDetailActivity.class);
		intent.putExtra(Constants.KEY_PRIZE_ID, prize.getId());
		// The position travels to the detail screen and back, so onActivityResult knows which row
		// to update.
		intent.putExtra(Constants.KEY_POSITION, position);
		startActivityForResult(intent, GO_PRIZE_DETAIL);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GO_PRIZE_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
			int position = data.getIntExtra(Constants.KEY_POSITION, -1);
			// The count comes back as a serializable Integer; it is null when the detail screen
			// did not include one.
			Integer giftCount = (Integer) data.getSerializableExtra(Constants.KEY_GIFTCOUNT);
			// The position is checked against the current list size, since the list may have been
			// reloaded while the detail screen was open.
			if (giftCount != null && position >= 0 && position < modules.size()) {
				((PrizeBean) modules.get(position)).setGiftCodeCount(String.valueOf(giftCount));
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	class ViewHolder extends QBaseViewHolder implements View.OnClickListener {
		private ImageView mPrizeItemIconImg;
		private TextView mPrizeItemTitleLabel;
		private TextView mPrizeItemLabelLabel;
		private TextView mPrizeItemCountLabel;
		private View mPrizeItemGetBtn;
		/**
		 * Set at each bind, so the get button of a recycled row opens the item it currently shows.
		 */
		private int position;

		@Override
		public void initializeView(View root) {
			mPrizeItemIconImg = (ImageView) root.findViewById(R.id.mPrizeItemIconImg);
			mPrizeItemTitleLabel = (TextView) root.findViewById(R.id.mPrizeItemTitleLabel);
			mPrizeItemLabelLabel = (TextView) root.findViewById(R.id.mPrizeItemLabelLabel);
			mPrizeItemCountLabel = (TextView) root.findViewById(R.id.mPrizeItemCountLabel);
			mPrizeItemGetBtn = root.findViewById(R.id.mPrizeItemGetBtn);
			// The listener is attached once per inflated row; only the stored position changes
			// between binds.
			mPrizeItemGetBtn.setOnClickListener(this);
		}

		@Override
		public void initializeData(int position) {
			this.position = position;
			PrizeBean prize = (PrizeBean) modules.get(position);
			imageLoader.displayImage(prize.getImages(), mPrizeItemIconImg, options);
			mPrizeItemTitleLabel.setText(prize.getTitle());
			mPrizeItemLabelLabel.setText(prize.getLabel());
			// The count shown is the string set from the data, which onActivityResult may later
			// replace.
			mPrizeItemCountLabel.setText("剩余：" + prize.getGiftCodeCount());
		}

		@Override
		public void onClick(View v) {
			goPrizeDetail(position);
		}
	}
}
