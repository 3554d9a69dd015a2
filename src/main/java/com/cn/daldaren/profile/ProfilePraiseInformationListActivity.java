/*
 * Shows the user's praise records page by page, ten at a time, from a GET to
 * "actionType/withUserPraise". Each record wraps an information item. initializeData makes the
 * first request as a refresh. The footer's load-more calls loadDataFromServer(false), which
 * appends. pageNum is the state shared across requests: it is read when a request is built and
 * advanced after each successful response. A tap opens the information detail with its id and a
 * shortened title.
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
import com.cn.daldaren.information.entity.InformationPraiseBean;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * @描述 点赞狂魔列表
 * 
 */
public class ProfilePraiseInformationListActivity extends BaseTitleListActivity{
	
	/**
	 * Next page to request; starts at 1 and is advanced only on success.
	 */
	private int pageNum = 1;
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_praise_information_list);
	}
	
	@Override
	public void initializeView() {
		super.initializeView();
		
		setTitle("点赞狂魔");
		
		// Pull is disabled, so the list is only replaced by the initial load in initializeData.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	@Override
	public void initializeData() {
		super.initializeData();
		
		loadDataFromServer(true);
	}
	
	public void loadDataFromServer(final boolean isRefresh) {
	
		Request request = new Request("actionType/withUserPraise", Request.RequestMethod.GET);
		// The page is read here, when the request is built, not when the response arrives.
		request.put("page", pageNum);
		request.put("size", 10);
		request.setCallback(new HaoXinCallBack<ArrayList<InformationPraiseBean>>(true) {
			@Override
			public void onSuccess(ArrayList<InformationPraiseBean> list) {
				// A refresh replaces the list. The counter goes back to 1 and the increment below
				// makes the next load-more ask for page 2.
				if ( isRefresh ){
					pageNum = 1;
					modules.clear();
				}
				// A page shorter than the size asked for ends paging. For example, 7 items gives
				// noMoreData, while exactly 10 keeps load-more on, even if the next page turns out
				// empty.
				if (list.size() < 10) {
	    			notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
    			}else {
    				notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
    			}
				
				// Advances after both refresh and load-more, so each load-more asks for the page
				// after the last one received.
				pageNum ++;
				modules.addAll(list);
				
				mAdapter.notifyDataSetChanged();
				
				mPullToRefresh.onRefreshComplete();
			}
			
			@Override
			public void onFailure(AppException e) {
				handlerAppException(e);
				
				// The counter is left unchanged on failure, so the next load-more retries the same
				// page.
				notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
				mPullToRefresh.onRefreshComplete();
			}
		});
		request.execute();
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		
		if ( convertView == null ){
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(this).inflate(R.layout.layout_profile_praise_information, null);
			holder.initializeView(convertView);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.initializeData(position);
		
		return convertView;
	}
	
	public class ViewHolder extends QBaseViewHolder implements View.OnClickListener{
		
		private ImageView mNewsItemIconImg;
		private TextView mNewsItemTitleLabel;
		private TextView mNewsItemZanLabel;
		private TextView mNewsItemCreateDateLabel;
		private TextView mNewsItemAuthorLabel;
		
		@Override
		public void initializeView(View root) {
			mNewsItemIconImg = (ImageView)root.findViewById(R.id.mNewsItemIconImg);
			mNewsItemTitleLabel = (TextView)root.findViewById(R.id.mNewsItemTitleLabel);
			mNewsItemZanLabel = (TextView)root.findViewById(R.id.mNewsItemZanLabel);
			mNewsItemCreateDateLabel = (TextView)root.findViewById(R.id.mNewsItemCreateDateLabel);
			mNewsItemAuthorLabel = (TextView)root.findViewById(R.id.mNewsItemAuthorLabel);

		}

		@Override
		public void initializeData(int position) {
			// The row shows the wrapped information item, but its date comes from the praise
			// record itself.
			InformationPraiseBean modul = (InformationPraiseBean)modules.get(position);
			InformationBean infor = modul.getMessageInfo();
			
			imageLoader.displayImage(infor.getCover(), mNewsItemIconImg, options);
			
			mNewsItemTitleLabel.setText(infor.getText_title());
			mNewsItemAuthorLabel.setText(infor.getAuthor_name());
			mNewsItemCreateDateLabel.setText(modul.getCreateTimeValue());
		}

		@Override
		public void onClick(View v) {
			
		}
		
	}
	

	@Override
	public boolean isShouldLoadMore() {
		return true;
	}
	
	@Override
	public void loadMoreData() {
		super.loadMoreData();
		
		// false makes the response append to modules instead of replacing them.
		loadDataFromServer(false);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		InformationPraiseBean modul = (InformationPraiseBean)parent.getAdapter().getItem(position);
		
		InformationBean infor = modul.getMessageInfo();
		
		Intent intent = new Intent(this, InformationDetailActivity.class);
		intent.putExtra(Constants.KEY_INFORMATION_ID, infor.getId());
		
		// A title longer than 6 characters is cut to its first 6 plus "..". A 10-character title
		// becomes 6 characters followed by "..", while a 6-character title is passed unchanged.
		if ( infor.getText_title().length() > 6 ){
			intent.putExtra(Constants.KEY_TITLE, infor.getText_title().subSequence(0, 6) + "..");
		}else {
			intent.putExtra(Constants.KEY_TITLE, infor.getText_title());
		}
		startActivity(intent);
	}
}
