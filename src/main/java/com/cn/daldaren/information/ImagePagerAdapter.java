/*
 * Feeds banner items to a recycling pager, showing each item's image and title on a page. Tapping
 * a page navigates according to the item, posts a click log to the server and, when the item's
 * custom type parses to 21, sends an analytics event. setData replaces the list reference and
 * notifies the pager. With looping enabled the count becomes Integer.MAX_VALUE and getPosition
 * maps pager positions back onto the list by remainder.
 */
package com.cn.daldaren.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.android.lib.http.AppException;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.information.entity.ActivityGoto;
import com.cn.daldaren.information.entity.LbtBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<LbtBean> imageIdList ;
	/**
	 * False after construction; setInfiniteLoop changes it and returns the adapter for chaining.
	 */
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context) {
		this.context = context;
		this.isInfiniteLoop = false;
	}

	public void setData(List<LbtBean> imageIdList) {
		this.imageIdList = imageIdList;
		notifyDataSetChanged();
	}

	/**
	 * Reports 0 until setData has supplied a list.
	 */
	@Override
	public int getCount() {
		// Infinite loop
		return imageIdList == null? 0:(isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size());
	}

	/**
	 * get really position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// Example: with 5 items and looping on, pager position 12 maps to 12 % 5 = 2; without
		// looping the position passes through unchanged, and a missing or empty list gives -1.
		if (imageIdList == null || imageIdList.size() == 0) {
			return -1;
		} else {
			return isInfiniteLoop ? position % imageIdList.size()  : position ;
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		// A new page is inflated without a parent and its holder cached in the tag; recycled pages
		// reuse the holder.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_imagepage, null);
			holder.imageView = (ImageView) view.findViewById(R.id.info_image);
			holder.infoTextView = (TextView) view.findViewById(R.id.info_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.imageView.setScaleType(ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(imageIdList.get(getPosition(position))
				.getImages() + "", holder.imageView);
		holder.infoTextView.setText(imageIdList.get(getPosition(position)).getTitle());
        holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到一个页面
				
				ActivityGoto.activitygoto(context, imageIdList.get(getPosition(position)));
				clickUpload(imageIdList.get(getPosition(position)).getId());
				if(Integer.parseInt(imageIdList.get(getPosition(position)).getCustomType())== 21){
					HashMap<String,String> map = new HashMap<String,String>();
					// The event value joins the item id and the client id with a hyphen.
					map.put("adId", imageIdList.get(getPosition(position)).getId()+"-"+MyApplication.getClientId());
					MobclickAgent.onEvent(context, "adClick",map);
				}
			}
		});
		return view;
	}

	/**
	 * 点击量上传
	 * @param id
	 */
	private void clickUpload(String id) {
		// Posts the item id with page type banner to adImageLog/add; both callbacks ignore the
		// result.
		Request request = new Request("adImageLog/add", Request.RequestMethod.POST);
		request.put("id", id);
		request.put("pageType", "banner");
		request.setCallback(new StringCallback() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onFailure(AppException exception) {
			}
		});
		request.execute();
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView infoTextView;
	}

}
