/*
 * Home tab fragment that shows three sliding sub-tabs for information, pictures and video, plus a
 * search mode layered over them. Tapping the search icon shows the search view and a dim backdrop
 * and hides the title and the host's menu button. A search submission loads the first page of
 * results into a pull-to-refresh list, and pulling down or up reloads or appends pages. A push
 * watcher is registered in onCreate and removed in onDestroy, and it reveals a notice icon
 * whenever a message arrives.
 */
package com.cn.daldaren.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.lib.fragment.BaseTitleFragment;
import com.android.lib.utilities.Constants;
import com.android.lib.view.SlideTabView;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.jalvovia.volley.VolleyRequest;
import com.cn.daldaren.R;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.information.InformationFragment;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.pic.BeautifulPictureListFragment;
import com.cn.daldaren.profile.ProfileNotifyTabListActivity;
import com.cn.daldaren.push.PushManager;
import com.cn.daldaren.push.PushWatcher;
import com.cn.daldaren.video.VideoListFragment;
import com.cn.daldaren.widget.CustomSearchView;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseTitleFragment implements View.OnClickListener {
	/**
	 * Static, so the last search text is shared by every instance and is reused by each page load
	 * until a new search replaces it.
	 */
	public static String search_text;

	private CustomSearchView customSearchView;
	public ImageView mSearchImage;
	public ImageView imageBg;

	private SlideTabView mSlideTabView;

	private List<InformationBean> informationBeans;

	private PullToRefreshListView searchListView;
	private SearchAdapter searchAdapter;
	private RelativeLayout tip_noinformation;
	private ImageView toggleMenu;//侧滑menu
	private ImageView mInformationNoticeImg;
	/**
	 * Page counter for search results, starting at 1; pulling up increments it and a failed
	 * load-more rolls it back.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	private RelativeLayout rlayout_title;

	private static HomeFragment instance;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_home;
	}

	/**
	 * Lazily creates one shared instance with double-checked locking, using the ImageLoader class
	 * object as the lock.
	 */
	public static HomeFragment getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new HomeFragment();
				}
			}
		}
		return instance;
	}

	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		imageBg = (ImageView) view.findViewById(R.id.imageBg);
		imageBg.setOnClickListener(this);
		tip_noinformation = (RelativeLayout) view.findViewById(R.id.tip_noinformation);
		rlayout_title = (RelativeLayout) view.findViewById(R.id.rlayout_title);
		mSearchImage = (ImageView) view.findViewById(R.id.mSearchImage);
		mSearchImage.setOnClickListener(this);
		customSearchView = (CustomSearchView) view.findViewById(R.id.customSearchView);
		customSearchView.setOnSearchListener(onSearchListener);

		informationBeans = new ArrayList<InformationBean>();
		searchListView = (PullToRefreshListView) view.findViewById(R.id.searchListView);
		// BOTH lets the list be pulled down to reload and pulled up to load more; it stays hidden
		// until a search returns results.
		searchListView.setMode(PullToRefreshBase.Mode.BOTH);
		searchListView.setVisibility(View.GONE);
		// The adapter is given the same informationBeans list, so later edits to that list show up
		// after notifyDataSetChanged.
		searchAdapter = new SearchAdapter(getActivity(), informationBeans);
		searchListView.setAdapter(searchAdapter);

		// Looked up in the host activity rather than this fragment's view, so the host layout must
		// contain toggleMenu or later visibility calls will fail.
		toggleMenu = (ImageView) getActivity().findViewById(R.id.toggleMenu);
		mInformationNoticeImg = (ImageView) view.findViewById(R.id.mInformationNoticeImg);
		mInformationNoticeImg.setOnClickListener(this);
		setTitle("游戏烧麦");

		mSlideTabView = (SlideTabView) view.findViewById(R.id.mSlideTabView);
		// Labels and fragment classes are parallel lists: the label at index i names the fragment
		// at index i.
		ArrayList<String> labels = new ArrayList<String>();
		labels.add("资讯");
		labels.add("美图");
		labels.add("视频");
		ArrayList<Class<? extends Fragment>> clazz = new ArrayList<Class<? extends Fragment>>();
		clazz.add(InformationFragment.class);
		clazz.add(BeautifulPictureListFragment.class);
		clazz.add(VideoListFragment.class);
		SlideTabView.TabConfig config = new SlideTabView.TabConfig(labels, clazz);
		config.textSize = 16;
		config.normalItemColor = R.color.slidetabtextcolor;
		config.selectedItemColor = R.color.slidetabcolor;
		config.itemBackground = R.color.slidetabbgcolor;
		mSlideTabView.initializeData(getActivity(), getChildFragmentManager(), config);
		mSlideTabView.notifyDataChanged();

		initEvent();
	}

	private void initEvent() {
		searchListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down restarts at page 1 and replaces the list; pulling up asks for the
				// next page and appends it.
				pageNum = 1;
				loadDataFromServer(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum +=1;
				loadDataFromServer(true);
			}
		});
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the parent adapter view rather than from an index into
				// informationBeans, so any header offset the list adds is already handled.
				InformationBean bean = (InformationBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
				intent.putExtra(Constants.KEY_INFORMATION_ID, bean.getId());
				intent.putExtra(Constants.KEY_TITLE, bean.getText_title());
				startActivity(intent);
			}
		});
	}

	CustomSearchView.OnSearchListener onSearchListener = new CustomSearchView.OnSearchListener() {
		@Override
		public void onSearchClick(int v_id) {
			switch (v_id) {
				case R.id.mCancelSearch:
					hideView();
					break;
			}
		}

		@Override
		public void onSearchAction(String s) {
			imageBg.setVisibility(View.GONE);
			search_text = s;
			pageNum = 1;
			loadDataFromServer(false);
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.mInformationNoticeImg:
				Intent intent = new Intent(getActivity(), ProfileNotifyTabListActivity.class);
				startActivity(intent);
				// The icon stays hidden until the push watcher receives another message.
				mInformationNoticeImg.setVisibility(View.GONE);
				break;
			case R.id.mSearchImage:
				customSearchView.setVisibility(View.VISIBLE);
				imageBg.setVisibility(View.VISIBLE);
				rlayout_title.setVisibility(View.GONE);
				toggleMenu.setVisibility(View.GONE);
				customSearchView.showKeyboard();
				break;
			case R.id.imageBg:
				cancelSearch();
				break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushManager.getInstance(getActivity()).addObserver(watcher);
		// This is set on the host activity's window, so it affects the whole activity and not just
		// this fragment.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	private PushWatcher watcher = new PushWatcher() {
		@Override
		protected void handlerMessage(String message) {
			mInformationNoticeImg.setVisibility(View.VISIBLE);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		PushManager.getInstance(getActivity()).removeObserver(watcher);
	}

	private void cancelSearch() {
		// While results or the empty tip are on screen, a tap on the backdrop only closes the
		// keyboard and suggestion list and keeps the results; otherwise it leaves search mode
		// completely.
		if (searchListView.getVisibility() == View.VISIBLE || tip_noinformation.getVisibility() == View.VISIBLE) {
			imageBg.setVisibility(View.GONE);
			customSearchView.hideKeyboard();
			if (customSearchView.llayout_listview != null) {
				customSearchView.llayout_listview.setVisibility(View.GONE);
			}
		} else {
			hideView();
		}
	}

	/**
	 * 取消搜索，隐藏无数据提示
	 */
	private void hideView() {
		// Restores the normal home layout; the loaded results and search_text are kept, not
		// cleared.
		searchListView.setVisibility(View.GONE);
		customSearchView.setVisibility(View.GONE);
		tip_noinformation.setVisibility(View.GONE);
		mSlideTabView.setVisibility(View.VISIBLE);
		rlayout_title.setVisibility(View.VISIBLE);
		toggleMenu.setVisibility(View.VISIBLE);

		imageBg.setVisibility(View.GONE);
		customSearchView.hideKeyboard();
	}

	/**
	 * 从服务器加载数据
	 */
	private void loadDataFromServer(final boolean isLoadMore) {
		VolleyRequest<RootListBean<InformationBean>> volleyRequest = new VolleyRequest<RootListBean<InformationBean>>();
		// The server route, page number, page size and search key are sent as query parameters.
		volleyRequest.put("r", "textInfo/list");
		volleyRequest.put("page", pageNum);
		volleyRequest.put("size", pageSize);
		volleyRequest.put("searchKey", search_text);
		volleyRequest.requestGet(getActivity(), InformationBean.class, new VolleyCallback<RootListBean<InformationBean>>(getActivity()) {

			@Override
			public void onSuccess(RootListBean<InformationBean> response) {
				List<InformationBean> beans = response.getResults();
				// The sub-tabs are hidden on every successful response, whether or not it brought
				// results.
				mSlideTabView.setVisibility(View.GONE);
				if (beans != null && beans.size() > 0) {
					tip_noinformation.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
					if (!isLoadMore) {
						informationBeans.clear();
					}

					// A short page means the end was reached: with pageSize 10, a page of 7 items
					// shows the toast and still appends all 7.
					if (beans.size() < pageSize) {
						showToast("没有更多资讯啦！");
					}
					informationBeans.addAll(beans);
					searchAdapter.notifyDataSetChanged();
				} else {
					// An empty load-more leaves the current list as it is and does not roll back
					// pageNum.
					if (!isLoadMore) {
						tip_noinformation.setVisibility(View.VISIBLE);
					}
				}
				searchListView.onRefreshComplete();
			}

			@Override
			public void onFailure(VolleyError error) {
				// Example: if loading page 3 fails, pageNum goes back to 2, so the next pull-up
				// asks for page 3 again.
				if (isLoadMore) pageNum--;
				searchListView.onRefreshComplete();
			}
		}, true);
	}

}
