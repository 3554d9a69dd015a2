/*
 * Binds a list of InformationBean items to list rows for search results. Each row shows the item's
 * cover image, title, author and creation time. getView inflates a row once and caches its child
 * views in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. The first
 * occurrence of the shared HomeFragment.search_text in the title is coloured red. Covers load
 * through the library's singleton ImageLoader, using one set of display options built in the
 * constructor.
 */
package com.cn.daldaren.home;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.daldaren.R;
import com.cn.daldaren.information.entity.InformationBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchAdapter extends BaseAdapter{

	private Context context;
	private List<InformationBean> mList;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions options;

	/**
	 * Keeps the caller's list by reference rather than copying it, so getCount and getView reflect
	 * later changes made to that same list.
	 */
	public SearchAdapter(Context context, List<InformationBean> mList) {
		this.context = context;
		this.mList = mList;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_load_bg) //设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.image_load_bg)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.image_load_bg)  //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)//设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();//构建完成
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable when the list contents
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row must be inflated and its views looked up. A
		// recycled row brings its holder back through the tag set below.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_news_list_item, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.mNewsItemIconImg = (ImageView) convertView.findViewById(R.id.mNewsItemIconImg);
			viewHolder.mNewsItemTitleLabel = (TextView) convertView.findViewById(R.id.mNewsItemTitleLabel);
			viewHolder.mNewsItemZanLabel = (TextView) convertView.findViewById(R.id.mNewsItemZanLabel);
			viewHolder.mNewsItemCreateDateLabel = (TextView) convertView.findViewById(R.id.mNewsItemCreateDateLabel);
			viewHolder.mNewsItemAuthorLabel = (TextView) convertView.findViewById(R.id.mNewsItemAuthorLabel);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		InformationBean information = mList.get(position);
		// Runs on every bind, so a recycled row's old image is replaced by this item's cover, with
		// the placeholder showing meanwhile.
		imageLoader.displayImage(information.getCover(), viewHolder.mNewsItemIconImg, options);
		String str=information.getText_title();
		// Highlighting needs both a title and a search text. indexOf is case-sensitive and marks
		// only the first match, e.g. title "Android tips" with search "tips" gives start 8 and end
		// 12.
		if(!TextUtils.isEmpty(str)&&!TextUtils.isEmpty(HomeFragment.search_text)){
			int start=str.indexOf(HomeFragment.search_text);
			int end=start+HomeFragment.search_text.length();
			SpannableStringBuilder style=new SpannableStringBuilder(str);
			ForegroundColorSpan redSpan=new ForegroundColorSpan( Color.RED);
			// When the search text is absent, start is -1, so the plain title is shown instead.
			if(start>=0) {
				style.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.mNewsItemTitleLabel.setText(style);
			}else{
				viewHolder.mNewsItemTitleLabel.setText(information.getText_title());
			}
		}else{
			viewHolder.mNewsItemTitleLabel.setText(information.getText_title());
		}
		// The author name gets a fixed label prefix.
		viewHolder.mNewsItemAuthorLabel.setText("作者：" + information.getAuthor_name());
		viewHolder.mNewsItemCreateDateLabel.setText(information.getCreateTimeValue());
		return convertView;
	}

	class ViewHolder{
		private ImageView mNewsItemIconImg;
		private TextView mNewsItemTitleLabel;
		private TextView mNewsItemZanLabel;
		private TextView mNewsItemCreateDateLabel;
		private TextView mNewsItemAuthorLabel;
	}
}
