/*
 * Shows a paged, pull-to-refresh list of InformationBean items that are fetched from a server
 * endpoint by text type. The type comes from the launching intent and picks the row layout. For
 * type 7 it also lifts the first item of a fresh page into an ActivityHeader above the list. The
 * initial load, resume and refresh all do a fresh load, while loadMoreData advances pageNum first;
 * the shared callback replaces or appends to modules, updates the footer status and ends the
 * refresh. Tapping a row or the header opens InformationDetailActivity with that item's id and
 * title.
 */
package com.cn.daldaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseTitleListFragment;
import com.android.lib.utilities.Constants;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.jalvovia.volley.VolleyRequest;
import com.cn.daldaren.R;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.information.entity.InformationBean;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.List;

public class ActivityListFragment extends BaseTitleListFragment {
	/**
	 * One-based page index sent to the server. loadMoreData raises it before a request, and a
	 * failed load-more lowers it again.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private int layoutId;
	/**
	 * Text type id sent with every request; initializeView overwrites it from the intent,
	 * defaulting to 7.
	 */
	private int type = 7;
	
	private ActivityHeader header;
	private String title;
	ImageView back,generalTitleBackImg;
	boolean isFromHome = false;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_activity;
	}
	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		// Falls back to a fixed default title when the intent carries no title or an empty one.
		title = getActivity().getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title))  title = "活动";
		setTitle(title);
		type = getActivity().getIntent().getIntExtra("type", 7);
		isFromHome = getActivity().getIntent().getBooleanExtra("isFromHome", false);
		// Only pull-from-start is enabled; paging comes from loadMoreData rather than a pull from
		// the end.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		header = new ActivityHeader(getActivity());

		// The header is created for every type but added to the list only for type 7, which
		// matches onSuccess filling it only for that type.
		if (type == 7) {
			mPullToRefresh.getRefreshableView().addHeaderView(header.getHeaderView());
			layoutId = R.layout.layout_activity_list_item;
		} else {
			layoutId = R.layout.layout_subject_list_item;
		}
		
		// The back controls are looked up and shown only when the fragment is opened from home;
		// otherwise back and generalTitleBackImg stay null.
		if (isFromHome) {
			back = (ImageView) view.findViewById(R.id.back);
			generalTitleBackImg = (ImageView) view.findViewById(R.id.generalTitleBackImg);
			back.setVisibility(View.VISIBLE);
			generalTitleBackImg.setVisibility(View.VISIBLE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}
		
	}
	
	@Override
	public void initializeData(Bundle intentParameters) {
		super.initializeData(intentParameters);
		loadDataFromServer(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		pageNum = 1;
		loadDataFromServer(false);
	}

	/**
	 * isLoadMore chooses between appending the next page and replacing the list; pageNum must
	 * already hold the page to fetch.
	 */
	private void loadDataFromServer(final boolean isLoadMore) {
		VolleyRequest<RootListBean<InformationBean>> volleyRequest = new VolleyRequest<RootListBean<InformationBean>>();
		volleyRequest.put("r", "textInfo/listBySpecial");
		volleyRequest.put("page", pageNum);
		volleyRequest.put("size", pageSize);
		volleyRequest.put("text_type_id", type);
		volleyRequest.requestGet(getActivity(), InformationBean.class, new VolleyCallback<RootListBean<InformationBean>>(getActivity()) {
			
			@Override
			public void onSuccess(RootListBean<InformationBean> response) {
				List<InformationBean> informationBeans = response.getResults();
				// A page shorter than pageSize marks the end. With pageSize 10, 7 results set
				// noMoreData and 10 results keep canLoadding. The count is taken before the header
				// item is removed.
				if (informationBeans == null || informationBeans.size() < pageSize) {
					notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
					if (isLoadMore) showToast("没有更多活动啦！");
				} else {
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
				}
				// Cleared first so a refresh replaces rows instead of duplicating them; a fresh
				// load with no results leaves the list empty.
				if (!isLoadMore) modules.clear();
				if (informationBeans != null && informationBeans.size() > 0) {
					modules.addAll(informationBeans);
					
					// the first item of a fresh activity list is shown in the header
					if (!isLoadMore) {
						if (type == 7) {
							// For example, a fresh type 7 load of 10 items puts item 0 in the
							// header and leaves 9 rows, while the footer still allows loading
							// more.
							header.setImageData((InformationBean) modules.get(0));
							modules.remove(0);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				mPullToRefresh.onRefreshComplete();
			}
			
			@Override
			public void onFailure(VolleyError error) {
				// Restores the page index so the next load-more asks for the same page again.
				if (isLoadMore) pageNum--;
				notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
				mPullToRefresh.onRefreshComplete();
			}
		}, true);
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onRefresh(refreshView);
		// Resetting to page 1 makes the fresh load fetch the first page and replace the list.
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
		pageNum++;
		loadDataFromServer(true);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(layoutId, parent, false);
			viewHolder.initializeView(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled, so the bound fields are set on every call, not only when the row is
		// created.
		viewHolder.initializeData(position);
		return convertView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// getItemAtPosition goes through the list's adapter, which accounts for header rows, so
		// position maps to the right bean.
		InformationBean informationBean = (InformationBean) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
		intent.putExtra(Constants.KEY_INFORMATION_ID, informationBean.getId());
		intent.putExtra(Constants.KEY_TITLE, informationBean.getText_title());
		startActivity(intent);
	}
	
	class ViewHolder extends QBaseViewHolder {
		private ImageView mActivityImage;
		private TextView mActivityTitle;
		private TextView mActivityPraise;
		private TextView mActivityLabels;
		private TextView mActivityContent;
		private TextView mActivityScore;
		private TextView mActivityDate;
		private ImageView tag_score_bg;

		@Override
		public void initializeView(View view) {
			mActivityImage = (ImageView) view.findViewById(R.id.mActivityImage);
			mActivityTitle = (TextView) view.findViewById(R.id.mActivityTitle);
			mActivityPraise = (TextView) view.findViewById(R.id.mActivityPraise);
			mActivityLabels = (TextView) view.findViewById(R.id.mActivityLabels);
			mActivityContent = (TextView) view.findViewById(R.id.mActivityContent);
			mActivityScore = (TextView) view.findViewById(R.id.mActivityScore);
			mActivityDate = (TextView) view.findViewById(R.id.mActivityDate);
			tag_score_bg = (ImageView)view.findViewById(R.id.tag_score_bg);
		}

		@Override
		public void initializeData(int position) {
			// position indexes modules directly, and modules no longer holds the item shown in the
			// header.
			InformationBean informationBean = (InformationBean) modules.get(position);
			if (informationBean != null) {
				imageLoader.displayImage(informationBean.getCover(), mActivityImage, options);
				mActivityTitle.setText(informationBean.getText_title());
				mActivityLabels.setText("作者:" + informationBean.getAuthor_name());
				mActivityDate.setText(informationBean.getCreateTimeValue());
				
				// Score views are shown only for type 9, and an empty score is displayed as 0.
				if (type == 9) {
					mActivityScore.setVisibility(View.VISIBLE);
					tag_score_bg.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(informationBean.getScore())) {
						mActivityScore.setText("0");
					}else {
						mActivityScore.setText(informationBean.getScore());
					}
				}
				
				mActivityContent.setText(informationBean.getKeyword());
			}
			
		}
		
	}
}
