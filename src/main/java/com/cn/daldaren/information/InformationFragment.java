/*
 * Shows a paged news list topped by a header of ad images, games, headlines and videos. On view
 * setup it first fills the list from the local database copy, then asks the server for page one
 * and starts four header requests, each of whose callbacks passes non-empty results to the header.
 * Pull-to-refresh resets pageNum to 1 and repeats all five requests, while reaching the list end
 * raises pageNum and requests the next page after the last shown id. A successful refresh replaces
 * both the list and the database copy, so the database keeps just the latest refreshed page.
 */
package com.cn.daldaren.information;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseTitleListFragment;
import com.android.lib.utilities.Constants;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.jalvovia.volley.VolleyStringRequest;
import com.cn.daldaren.R;
import com.cn.daldaren.db.InformationBeanController;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.information.entity.InformationRoot;
import com.cn.daldaren.information.entity.LbtRoot;
import com.cn.daldaren.profile.GameBean;
import com.cn.daldaren.profile.GameRoot;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.weiwei.widget.crouton.Configuration;
import com.weiwei.widget.crouton.Crouton;
import com.weiwei.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Map;

public class InformationFragment extends BaseTitleListFragment {

	private HomeWantHeader header;
	/**
	 * Stays false until the first successful refresh; after that every list request sends
	 * lastCount, and each later refresh shows a banner with the server's count title.
	 */
	private boolean flag = false;
	/**
	 * Total reported by the last successful refresh, echoed back to the server as lastCount.
	 */
	private String countTotal;
	/**
	 * One-based page index: loadMoreData raises it before requesting, a failed load-more lowers it
	 * again, and onRefresh resets it to 1.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private LinearLayout mLayout;
	private LinearLayout lbtLayout;
	private WebView lbtWebView;
	private AsyncTask<String, String, Map<String, Object>> task;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_information_list;
	}

	@Override
	public void initializeData(Bundle intentParameters) {
		super.initializeData(intentParameters);
	}

	@Override
	public void initializeView(View contentView) {
		super.initializeView(contentView);
		mLayout = (LinearLayout) contentView.findViewById(R.id.mLayout);
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		header = new HomeWantHeader(getActivity());
		mPullToRefresh.getRefreshableView().addHeaderView(header.getView());
		// Cached rows show before the network answers; the first successful refresh clears them
		// and stores fresh ones.
		loadDataFromDB();
		loadDataFromServer(true);
		getHeaderImages();
		getGameList();
		getTopic();
		getVideo();
	}

	private void loadDataFromDB() {
		ArrayList<InformationBean> list = InformationBeanController.queryAll();
		if (null != list) {
			modules.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void getHeaderImages() {
		VolleyStringRequest<LbtRoot> volley = new VolleyStringRequest<LbtRoot>();
		volley.put("r", "textInfo/adImageList");
		volley.put("page", 1);
		// Asks for up to 999 ad images in a single page.
		volley.put("size", 999);
		volley.requestGet(getActivity(), LbtRoot.class, new VolleyCallback<LbtRoot>(getActivity()) {
			@Override
			public void onSuccess(LbtRoot lbtRoot) {
				header.setImageData(lbtRoot.getResults());
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

	private void getGameList() {
		VolleyStringRequest<GameRoot> volley = new VolleyStringRequest<GameRoot>();
		volley.put("r", "game/list");
		volley.requestGet(getActivity(), GameRoot.class, new VolleyCallback<GameRoot>(getActivity()) {
			@Override
			public void onSuccess(GameRoot gameRoot) {
				if (gameRoot != null) {
					if (gameRoot.getResults() != null) {
						ArrayList<GameBean> list = gameRoot.getResults();
						if (list.size() > 0) {
							header.setNewGame(list);
						}
					}
				}
			}

			public void onFailure(VolleyError error) {
			};
		});

	}

	private void getTopic() {
		VolleyStringRequest<InformationRoot> volley = new VolleyStringRequest<InformationRoot>();
		volley.put("r", "textInfo/headlines");
		volley.requestGet(getActivity(), InformationRoot.class, new VolleyCallback<InformationRoot>(getActivity()) {
			@Override
			public void onSuccess(InformationRoot informationRoot) {
				if (informationRoot != null) {
					if (informationRoot.getResults() != null) {
						ArrayList<InformationBean> list = informationRoot.getResults();
						if (list.size() > 0) {
							header.setTopic(list);
						}
					}
				}
			}

			public void onFailure(VolleyError error) {
			};
		});

	}

	private void getVideo() {
		VolleyStringRequest<InformationRoot> volley = new VolleyStringRequest<InformationRoot>();
		volley.put("r", "textInfo/video");
		volley.put("page", 1);
		volley.put("size", 4);
		volley.requestNoCancelGet(getActivity(), InformationRoot.class, new VolleyCallback<InformationRoot>(
				getActivity()) {
			@Override
			public void onSuccess(InformationRoot informationRoot) {

				if (informationRoot != null) {
					if (informationRoot.getResults() != null) {
						ArrayList<InformationBean> list = informationRoot.getResults();
						if (list.size() > 0) {
							header.setVideoList(list);
						}
					}
				}
			}

			public void onFailure(VolleyError error) {
			};
		});

	}

	public void loadDataFromServer(final boolean isRefresh) {

		VolleyStringRequest<InformationRoot> volley = new VolleyStringRequest<InformationRoot>();
		volley.put("r", "textInfo/list");
		volley.put("page", pageNum);
		volley.put("size", pageSize);
		// Only a load-more sends lastID, taken from the last row in modules; with 10 rows shown it
		// is the id of modules.get(9).
		if (!isRefresh && modules.size() > 0) {
			volley.put("lastID", ((InformationBean) modules.get(modules.size() - 1)).getId());
		}
		if (flag) {
			volley.put("lastCount", countTotal);
		}
		volley.requestGet(getActivity(), InformationRoot.class, new VolleyCallback<InformationRoot>(getActivity()) {
			@Override
			public void onSuccess(InformationRoot informationRoot) {
				// A nonzero code is treated as an error; the success path uses getResults() and
				// getExtraInfo() without null checks.
				if (informationRoot.getCode() == 0) {
					if (isRefresh) {
						// The first successful refresh only sets flag, so the banner appears from
						// the second refresh on.
						if (flag) {
							showBuiltInCrouton(informationRoot.getExtraInfo().getCountTitle());
						} else {
							flag = true;
						}
						countTotal = informationRoot.getExtraInfo().getCountTotal();
						// The list is cleared here so the addAll below replaces rather than
						// appends; the database copy is replaced the same way.
						modules.clear();
						InformationBeanController.deleteAll();
						InformationBeanController.addOrUpdate(informationRoot.getResults());

					}
					// A short page marks the end: 7 results with pageSize 10 give noMoreData,
					// exactly 10 keep loading enabled.
					if (informationRoot.getResults().size() < pageSize) {
						notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
					} else {
						notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
					}
					modules.addAll(informationRoot.getResults());
					mAdapter.notifyDataSetChanged();
					mPullToRefresh.onRefreshComplete();
				} else {
					showToast(informationRoot.getError());
					// Undoes the increment from loadMoreData so the next attempt asks for the same
					// page; a refresh already starts at page 1.
					if (!isRefresh) pageNum--;
					notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
					mPullToRefresh.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				if (!isRefresh) pageNum--;
				notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
				mPullToRefresh.onRefreshComplete();
			}
		});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restarting at page 1 makes loadDataFromServer(true) omit lastID and replace the list.
		pageNum = 1;
		loadDataFromServer(true);
		getHeaderImages();
		getGameList();
		getTopic();
		getVideo();
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses a recycled row's holder so views are looked up once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_news_list_item, null);
			holder.initializeView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.initializeData(position);
		return convertView;
	}

	@Override
	public boolean isShouldLoadMore() {
		return true;
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		pageNum++;
		loadDataFromServer(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is read through the adapter the list reports, since that position counts the
		// added header view rather than indexing modules directly.
		InformationBean newsInfo = (InformationBean) parent.getAdapter().getItem(position);
		Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
		intent.putExtra(Constants.KEY_INFORMATION_ID, newsInfo.getId());
		intent.putExtra(Constants.KEY_TITLE, newsInfo.getText_title());
		startActivity(intent);
	}

	/**
	 * Binds one news row: initializeView caches the child views once, initializeData fills them
	 * from modules for each position.
	 */
	public class ViewHolder extends QBaseViewHolder {

		private ImageView mNewsItemIconImg;
		private TextView mNewsItemTitleLabel;
		private TextView mNewsItemAuthorLabel;
		private TextView mNewsItemCreateDateLabel;
		private TextView mNewsItemZanLabel;

		@Override
		public void initializeView(View contentView) {
			mNewsItemIconImg = (ImageView) contentView.findViewById(R.id.mNewsItemIconImg);
			mNewsItemTitleLabel = (TextView) contentView.findViewById(R.id.mNewsItemTitleLabel);
			mNewsItemZanLabel = (TextView) contentView.findViewById(R.id.mNewsItemZanLabel);
			mNewsItemCreateDateLabel = (TextView) contentView.findViewById(R.id.mNewsItemCreateDateLabel);
			mNewsItemAuthorLabel = (TextView) contentView.findViewById(R.id.mNewsItemAuthorLabel);
		}

		@Override
		public void initializeData(int position) {
			// Here position indexes modules directly, with no header offset.
			InformationBean newsInfo = (InformationBean) modules.get(position);
			imageLoader.displayImage(newsInfo.getCover(), mNewsItemIconImg, options);
			mNewsItemTitleLabel.setText(newsInfo.getText_title());
			// The author name is shown after a fixed label.
			mNewsItemAuthorLabel.setText("作者:" + newsInfo.getAuthor_name());
			mNewsItemCreateDateLabel.setText(newsInfo.getCreateTimeValue());
		}
	}

	private void showBuiltInCrouton(final String text) {
		showCrouton(text, Style.INFO, Configuration.DEFAULT);
	}

	/**
	 * The crouton is attached to mLayout, so it appears inside that layout rather than over the
	 * whole screen.
	 */
	private void showCrouton(final String croutonText, final Style croutonStyle, final Configuration configuration) {
		// Create the Crouton.
		final Crouton crouton = Crouton.makeText(getActivity(), croutonText, croutonStyle, mLayout);
		// Show it.
		crouton.show();

	}
}
