/*
 * Lists the articles the current user has commented on, from "actionType/withUserComment", 10 per
 * page. Pull-to-refresh is turned off, so the list is loaded once at start and then extended
 * through the load-more footer. pageNum advances only after a successful page, so a failed
 * load-more asks for the same page again. Tapping a row opens that article's detail screen with
 * its id and a title shortened to six characters.
 */
package com.cn.daldaren.profile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.Constants;
import com.android.lib.view.FooterLoadStatus;
import com.cn.daldaren.R;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.information.entity.InformationCommentBean;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * @描述 我评论过的资讯列表
 * 
 */
public class ProfileCommentInformationListActivity extends BaseTitleListActivity {

	/**
	 * Next 1-based page to request.
	 */
	private int pageNum = 1;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_comment_information_list);
	}

	@Override
	public void initializeView() {
		super.initializeView();

		setTitle("我的评论");

		// With pulling disabled, only the first load in initializeData replaces the list; every
		// later load appends.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void initializeData() {
		super.initializeData();

		loadDataFromServer(false);
	}

	public void loadDataFromServer(final boolean isLoadMore) {

		Request request = new Request("actionType/withUserComment", Request.RequestMethod.GET);
		request.put("page", pageNum);
		request.put("size", 10);
		request.setCallback(new HaoXinCallBack<ArrayList<InformationCommentBean>>(true) {
			@Override
			public void onSuccess(ArrayList<InformationCommentBean> list) {
				if (!isLoadMore) {
					// Cleared only for a non-append load, which here is only the first one.
					modules.clear();
				}
				// 10 is both the page size sent and the last-page threshold. For example, 3
				// results set noMoreData.
				if (list.size() < 10) {
					notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
				} else {
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
				}

				// Advanced only on success, so after a failure the next load-more repeats the same
				// page.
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
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(this).inflate(R.layout.layout_profile_comment_information, null);
			holder.initializeView(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.initializeData(position);

		return convertView;
	}

	public class ViewHolder extends QBaseViewHolder {

		private ImageView mNewsItemIconImg;
		private TextView mNewsItemTitleLabel;
		private TextView mNewsItemCreateDateLabel;
		private TextView mNewsItemAuthorLabel;

		@Override
		public void initializeView(View root) {
			mNewsItemIconImg = (ImageView) root.findViewById(R.id.mNewsItemIconImg);
			mNewsItemTitleLabel = (TextView) root.findViewById(R.id.mNewsItemTitleLabel);
			mNewsItemCreateDateLabel = (TextView) root.findViewById(R.id.mNewsItemCreateDateLabel);
			mNewsItemAuthorLabel = (TextView) root.findViewById(R.id.mNewsItemAuthorLabel);
		}

		@Override
		public void initializeData(int position) {
			InformationCommentBean modul = (InformationCommentBean) modules.get(position);
			// Each row shows the commented article, but the date shown is the comment's own
			// creation time.
			InformationBean infor = modul.getMessageInfo();

			imageLoader.displayImage(infor.getCover(), mNewsItemIconImg, options);

			mNewsItemTitleLabel.setText(infor.getText_title());
			mNewsItemAuthorLabel.setText(infor.getAuthor_name());
			mNewsItemCreateDateLabel.setText(modul.getCreateTimeValue());
		}
	}

	@Override
	public boolean isShouldLoadMore() {
		return true;
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();

		loadDataFromServer(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter and is type-checked, so taps on any row that is not a
		// comment do nothing.
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof InformationCommentBean)) {
			return;
		}
		InformationBean infor = ((InformationCommentBean) item).getMessageInfo();

		Intent intent = new Intent(this, InformationDetailActivity.class);
		// The id passed is the article's, not the comment's.
		intent.putExtra(Constants.KEY_INFORMATION_ID, infor.getId());

		// Long titles are cut short. For example, a 10-character title becomes its first 6
		// characters plus "..", while a title of 6 characters or fewer passes unchanged.
		if (infor.getText_title().length() > 6) {
			intent.putExtra(Constants.KEY_TITLE, infor.getText_title().subSequence(0, 6) + "..");
		} else {
			intent.putExtra(Constants.KEY_TITLE, infor.getText_title());
		}
		startActivity(intent);
	}
}
