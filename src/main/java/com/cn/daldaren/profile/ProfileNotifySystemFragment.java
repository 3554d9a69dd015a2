/*
 * Shows a single, non-paged list of system notices fetched from "informMessage/withInform" once,
 * when the view is first set up. Each response item is appended to the base class's shared modules
 * list, and the adapter is then told to redraw. getAdapterViewAtPosition binds each row through a
 * recycled ViewHolder that reads modules by position. Tapping a row opens information or prize
 * detail, chosen by the notice's custom type.
 */
package com.cn.daldaren.profile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseListFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.prize.PrizeDetailActivity;
import com.cn.daldaren.profile.entity.NotifySystemBean;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

public class ProfileNotifySystemFragment extends BaseListFragment {
	
	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_profile_notify_sys;
	}
	
	@Override
	public void initializeView(View container) {
		super.initializeView(container);
		
		// Pull-to-refresh is off, so the call below is the only load this fragment makes.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		
		loadDataFromServer();
	}
	
	
	private void loadDataFromServer(){
		Request request = new Request("informMessage/withInform"); 
		request.put("appName", 1);
		request.setCallback(new HaoXinCallBack<ArrayList<NotifySystemBean>>(true) {
			
			@Override
			public void onSuccess(ArrayList<NotifySystemBean> result) {
				
				// Appends without clearing first, which only gives a correct list because this
				// runs once per view setup.
				modules.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure(AppException e) {
				handlerAppException(e);
			}
		});
		request.execute();
	}
	
	
	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated only when none is being recycled; its holder is stored as the
		// view's tag so a reused view skips the findViewById lookups.
		ViewHolder holder = null;
		
		if ( convertView == null ){
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_profile_notify_sys_item, null);
			holder.initializeView(convertView);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Rebinding runs on every call, because a recycled view still shows the data of the row it
		// last held.
		holder.initializeData(position);
		
		return convertView;
	}
	
	class ViewHolder extends QBaseViewHolder{
		
		private ImageView mSystemIconImg;
		private TextView mSystemUserLabel;
		private TextView mSystemTitleLabel;
		private TextView mSystemContentLabel;
		private TextView mSystemCreateTimeLabel;
		
		@Override
		public void initializeView(View root) {
			
			mSystemIconImg = (ImageView)root.findViewById(R.id.mSystemIconImg);
			mSystemUserLabel = (TextView)root.findViewById(R.id.mSystemUserLabel);
			mSystemTitleLabel = (TextView)root.findViewById(R.id.mSystemTitleLabel);
			mSystemContentLabel = (TextView)root.findViewById(R.id.mSystemContentLabel);
			mSystemCreateTimeLabel = (TextView)root.findViewById(R.id.mSystemCreateTimeLabel);
		}

		@Override
		public void initializeData(int position) {
			// The cast relies on modules holding only NotifySystemBean entries, which is all
			// loadDataFromServer adds.
			NotifySystemBean notifySystemBean = (NotifySystemBean)modules.get(position);
			
			// Reads nested admin and message objects, so each bean needs both for the row to bind.
			imageLoader.displayImage(notifySystemBean.getAdminIDInfo().getImages(), mSystemIconImg, options);
			mSystemUserLabel.setText(notifySystemBean.getAdminIDInfo().getName());
			mSystemTitleLabel.setText(notifySystemBean.getMessageValue().getMessageTitle());
			mSystemContentLabel.setText(notifySystemBean.getMessageValue().getCustomValueTitle());
			mSystemCreateTimeLabel.setText(notifySystemBean.getCreateTimeValue());
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NotifySystemBean notifySystemBean = (NotifySystemBean)parent.getAdapter().getItem(position);
		Intent intent = new Intent();
		
		// Types 1 and 9 both open information detail with customValue as the id. Type 3 opens
		// prize detail with the same value as the prize id.
		switch ( Integer.valueOf(notifySystemBean.getCustomType()) ) {
		case 1:
			intent.setClass(getActivity(), InformationDetailActivity.class);
			intent.putExtra(Constants.KEY_INFORMATION_ID, notifySystemBean.getCustomValue());
			break;
		case 9:
			intent.setClass(getActivity(), InformationDetailActivity.class);
			intent.putExtra(Constants.KEY_INFORMATION_ID, notifySystemBean.getCustomValue());
			
			break;
		case 3:
			intent.setClass(getActivity(), PrizeDetailActivity.class);
			intent.putExtra(Constants.KEY_PRIZE_ID, notifySystemBean.getCustomValue());
			break;
			
		default:
			// unknown types have no target screen
			return;
		}
		
		// Reached only after a case has set the target class on the intent.
		startActivity(intent);
	}
	
}
