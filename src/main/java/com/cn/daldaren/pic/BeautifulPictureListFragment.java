/*
 * Shows picture items in a multi-column list, one page at a time, from the "textInfo/picture"
 * query. pageNum is shared by refresh and load-more: refresh resets it to 1 and replaces the list,
 * while load-more raises it before the request and lowers it again on any failure, so the next
 * attempt asks for the same page. Tapping an item opens LookImageActivity with the item's cover
 * URL.
 */
package com.cn.daldaren.pic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseListPLAFragment;
import com.android.lib.utilities.Constants;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.jalvovia.volley.VolleyStringRequest;
import com.cn.daldaren.R;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.information.entity.InformationRoot;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

/**
 * 美图（瀑布流）
 */
public class BeautifulPictureListFragment extends BaseListPLAFragment {

	/**
	 * The 1-based page most recently requested.
	 */
	private int pageNum = 1;
	/**
	 * Items requested per page; a reply with fewer items marks the last page.
	 */
	private int pageSize = 10;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_pic_beautiful_picture_list;
	}

	@Override
	public void initializeData(Bundle intentParameters) {
		super.initializeData(intentParameters);
		// The first page is loaded once here as a replacing (not appending) load.
		loadDataFromServer(false);
	}

	private void loadDataFromServer(final boolean isLoadMore) {
		VolleyStringRequest<InformationRoot> volley = new VolleyStringRequest<InformationRoot>();
		volley.put("r", "textInfo/picture");
		volley.put("page", pageNum);
		volley.put("size", pageSize);
		volley.requestGet(getActivity(), InformationRoot.class, new VolleyCallback<InformationRoot>(getActivity()) {
			@Override
			public void onSuccess(InformationRoot informationRoot) {
				// A response code of 0 means the results are usable; any other code shows the
				// server's error text.
				if (informationRoot.getCode() == 0) {
					if (!isLoadMore) {
						// The list is cleared only once a refresh succeeds, so old items stay on
						// screen until their replacements arrive.
						modules.clear();
					}
					// For example, 7 results with pageSize 10 set the footer to noMoreData;
					// exactly 10 leave more loading possible.
					if (informationRoot.getResults().size() < pageSize) {
						notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
					} else {
						notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
					}
					modules.addAll(informationRoot.getResults());
					mAdapter.notifyDataSetChanged();
				} else {
					showToast(informationRoot.getError());
					// Rolling pageNum back undoes the increment in loadMoreData, so the failed
					// page is requested again next time.
					if (isLoadMore) pageNum--;
					notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
				}
				// The refresh indicator is stopped on every outcome, here and in onFailure.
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
	public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
		// Reset before loading, because the request reads pageNum when it is built.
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
		// Raised before the request so that it asks for the next page; the failure paths undo
		// this.
		pageNum++;
		loadDataFromServer(true);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pic_item, parent, false);
			holder.initializeView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.initializeData(position);
		return convertView;
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// The item comes through the parent and is type-checked, so taps on any row that is not an
		// InformationBean do nothing.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof InformationBean) {
			Intent intent = new Intent(getActivity(), LookImageActivity.class);
			intent.putExtra(Constants.KEY_IMAGEURL, ((InformationBean) item).getCover());
			startActivity(intent);
		}
	}

	class ViewHolder extends QBaseViewHolder {
		private ImageView mItemImg;
		private TextView mItemLabel;

		@Override
		public void initializeView(View root) {
			mItemImg = (ImageView) root.findViewById(R.id.mItemImg);
			mItemLabel = (TextView) root.findViewById(R.id.mItemLabel);
		}

		@Override
		public void initializeData(int position) {
			// The position indexes modules directly, the same list the load callbacks fill.
			InformationBean informationBean = (InformationBean) modules.get(position);
			imageLoader.displayImage(informationBean.getCover(), mItemImg, options);
			mItemLabel.setText(informationBean.getText_title());
		}
	}
}
