/*
 * Lists the user's gift codes, ten per page, from "giftCode/withUser". The first load replaces
 * modules; later pages come from the footer's load-more and are appended. pageNum advances after
 * every successful response. Each row shows the gift's title, label and image with its code, and a
 * copy button puts that code on the clipboard.
 */
package com.cn.daldaren.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.view.FooterLoadStatus;
import com.cn.daldaren.R;
import com.cn.daldaren.prize.entity.PrizeCodeBean;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * @描述 我的礼包列表
 * 
 */
public class ProfilePrizeListActivity extends BaseTitleListActivity {
	
	/**
	 * Page to request next; read when each request is built and advanced only on success.
	 */
	private int pageNum = 1;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_prize_list);
	}
	
	@Override
	public void initializeData() {
		super.initializeData();
		
		setTitle("我的礼包");
		
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		
		// false marks the first load, which clears the list and does not update the footer.
		loadMyPrizeFromServer(false);
	}
	
	private void loadMyPrizeFromServer(final boolean isLoadMore){
		Request request = new Request("giftCode/withUser");
		request.put("page", pageNum);
		request.put("size", 10);
		request.setCallback(new HaoXinCallBack<ArrayList<PrizeCodeBean>>(true) {
			@Override
			public void onSuccess(ArrayList<PrizeCodeBean> result) {
				// Only load-more checks the page size. For example, 4 codes gives noMoreData, and
				// a full 10 keeps load-more available.
				if ( isLoadMore ){
					if (result.size() < 10) {
		    			notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
	    			}else {
	    				notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
	    			}
				}else {
					// The list is replaced but pageNum is not reset, so the counter keeps counting
					// from wherever it stands.
					modules.clear();
				}
				
				pageNum ++;
				modules.addAll(result);
				
				mAdapter.notifyDataSetChanged();
				
				mPullToRefresh.onRefreshComplete();
			}
			
			@Override
			public void onFailure(AppException e) {
				handlerAppException(e);
				
				// The footer shows an error only for load-more. With pageNum unchanged, a retry
				// asks for the same page.
				if ( isLoadMore ){
					notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
				}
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
			
			convertView = LayoutInflater.from(this).inflate(R.layout.layout_profile_prize_item, null);
			holder.initializeView(convertView);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.initializeData(position);
		
		return convertView;
	}
	
	class ViewHolder extends QBaseViewHolder implements View.OnClickListener{
		
		private TextView mPrizeCodeLabel;
		private TextView mPrizeItemLabelLabel;
		private TextView mPrizeItemTitleLabel;
		private ImageView mPrizeItemIconImg;
		/**
		 * Code of the row this holder is currently bound to; rebinding updates it, so the copy
		 * button always copies the visible row's code.
		 */
		private String code;

		@Override
		public void initializeView(View root) {
			
			// The listener is attached once per inflated view, and the holder itself handles the
			// click.
			root.findViewById(R.id.mPrizeCodeFuZhiBtn).setOnClickListener(this);
			
			mPrizeCodeLabel = (TextView)root.findViewById(R.id.mPrizeCodeLabel);
			mPrizeItemLabelLabel = (TextView)root.findViewById(R.id.mPrizeItemLabelLabel);
			mPrizeItemTitleLabel = (TextView)root.findViewById(R.id.mPrizeItemTitleLabel);
			mPrizeItemIconImg = (ImageView)root.findViewById(R.id.mPrizeItemIconImg);
		}

		@Override
		public void initializeData(int position) {
			PrizeCodeBean prizeCode = (PrizeCodeBean)modules.get(position);
			
			code = prizeCode.getCode();
			mPrizeCodeLabel.setText("卡号：" + code);
			
			mPrizeItemTitleLabel.setText(prizeCode.getGiftIDInfo().getTitle());
			mPrizeItemLabelLabel.setText(prizeCode.getGiftIDInfo().getLabel());
			imageLoader.displayImage(prizeCode.getGiftIDInfo().getImages(), mPrizeItemIconImg, options);
		}

		@Override
		public void onClick(View v) {
			// "clipboard" is the system service name that Context.CLIPBOARD_SERVICE holds.
			ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
			// "simple text" is only the clip's label; the copied content is the code.
			ClipData clip = ClipData.newPlainText("simple text", code);
			clipboard.setPrimaryClip(clip);
			showToast("复制成功!");
		}
	}
	
	@Override
	public void loadMoreData() {
		super.loadMoreData();
		
		loadMyPrizeFromServer(true);
	}
	
	@Override
	public boolean isShouldLoadMore() {
		return true;
	}
}
