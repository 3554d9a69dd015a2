/*
 * Builds the scrollable header shown above a home list by inflating one layout and filling it with
 * an auto-scrolling banner pager and its line indicator, two fixed entry images, a row of game
 * icons, a stacked list of topic articles and a grid of videos. The constructor prepares shared
 * image display options and then calls initView, so every view field is bound before any setter
 * can use it. Callers attach getView and feed data through setImageData, setNewGame, setTopic and
 * setVideoList. Each item's bean is stored as a view tag, so click handlers read the clicked item,
 * and taps open detail or list screens with ids and titles as extras.
 */
package com.cn.daldaren.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.lib.utilities.Constants;
import com.android.lib.view.AutoScrollViewPager;
import com.cn.daldaren.R;
import com.cn.daldaren.home.SpecialListActivity;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.information.entity.LbtBean;
import com.cn.daldaren.prize.GameDetailActivity;
import com.cn.daldaren.profile.GameBean;
import com.cn.daldaren.widget.CustomGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeWantHeader {
	public Context context;

	public View headView;
	private AutoScrollViewPager viewPager;
	private LinePageIndicator mIndicator;
	private ImagePagerAdapter adapter;
	private LbtBean bean = new LbtBean();
	/**
	 * The header's own copy of the banner items; setImageData refills this same instance and hands
	 * it to the pager adapter, so the adapter keeps reading this list.
	 */
	private List<LbtBean> list = new ArrayList<LbtBean>();
	private LinearLayout new_game_layout;
	private ImageView img_left;
	private ImageView img_right;
	private LinearLayout daldaren_topic_layout;
	private CustomGridView video_gridview;

	ImageLoader imageLoader;
	/**
	 * Shared display options use one placeholder drawable while loading, for empty URIs and on
	 * failure, and cache images in memory and on disk; topic and video covers use them, game icons
	 * do not.
	 */
	protected DisplayImageOptions options;
	
	public HomeWantHeader(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_load_bg)// 設置圖片在下載期間顯示的圖片
				.showImageForEmptyUri(R.drawable.image_load_bg)// 設置圖片Uri為空或是錯誤的時候顯示的圖片
				.showImageOnFail(R.drawable.image_load_bg)// 設置圖片加載或解碼過程中發生錯誤顯示的圖片
				.cacheInMemory(true)// 設置下載的圖片是否緩存在內存中
				.cacheOnDisk(true)// 設置下載的圖片是否緩存在SD卡中
				.considerExifParams(true)// 是否考慮JPEG圖片EXIF參數（旋轉，翻轉）
				.build();// 構建完成

		// Must run before any setter, since the setters dereference the view fields that initView
		// assigns.
		initView();
		
	}

	private void initView() {
		// Inflated without a parent, so whatever container later adds headView decides its layout
		// params.
		this.headView = LayoutInflater.from(context).inflate(R.layout.home_want_head, null);
		viewPager = (AutoScrollViewPager) headView.findViewById(R.id.viewpager);

		adapter = new ImagePagerAdapter(context);
		viewPager.setAdapter(adapter);
		mIndicator = (LinePageIndicator) headView.findViewById(R.id.indicator);
		new_game_layout = (LinearLayout) headView.findViewById(R.id.new_game_layout);
		daldaren_topic_layout = (LinearLayout) headView.findViewById(R.id.daldaren_topic_layout);
		video_gridview = (CustomGridView) headView.findViewById(R.id.video_gridview);
		img_left = (ImageView) headView.findViewById(R.id.img_left);
		img_right = (ImageView) headView.findViewById(R.id.img_right);
		// The indicator is bound after the pager has its adapter.
		mIndicator.setViewPager(viewPager);
		
		img_left.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SpecialListActivity.class);
				intent.putExtra("title", "烧麦攻略");// 烧麦攻略
				// The two entry images differ only in title and type, 6 here and 9 for the right
				// image, which SpecialListActivity receives together with the isFromHome flag.
				intent.putExtra("type", 6);
				intent.putExtra("isFromHome", true);
				context.startActivity(intent);
			}
		});
		img_right.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SpecialListActivity.class);
				intent.putExtra("title", "烧麦评测");//烧麦评测
				intent.putExtra("type", 9);
				intent.putExtra("isFromHome", true);
				context.startActivity(intent);
				
			}
		});
		// Auto-scroll is started right away at an interval of 2000, even before any banner data
		// has been set.
		viewPager.setInterval(2000);
		viewPager.startAutoScroll();
	}

	/**
	 * A null argument leaves the current banners untouched; otherwise the old items are cleared
	 * and the new ones copied one by one before the adapter is notified, so an empty list empties
	 * the banner.
	 */
	public void setImageData(ArrayList<LbtBean> adlist) {
		if (adlist != null) {
			list.clear();
			for (int i = 0; i < adlist.size(); i++) {
				list.add(adlist.get(i));
			}
			adapter.setData(list);
		} else {
			return;
		}
	}

	public View getView() {
		return headView;
	}

	/**
	 * Rebuilds the game row from scratch on each call, so repeated calls replace rather than add
	 * items; each game gets an inflated item with its icon and name.
	 */
	public void setNewGame(ArrayList<GameBean> gameList){
		new_game_layout.removeAllViews();
		for (int i = 0; i < gameList.size(); i++) {
			final GameBean gameBean = gameList.get(i);
			View view = LayoutInflater.from(context).inflate(R.layout.game_item, null);
			ImageView img_game_cover = (ImageView) view.findViewById(R.id.img_game_cover);
			TextView tv_game_name = (TextView) view.findViewById(R.id.tv_game_name);
			imageLoader.displayImage(gameBean.getIcon(), img_game_cover);
			// The tag carries this game so the click handler opens GameDetailActivity with the
			// tapped game's id and name.
			img_game_cover.setTag(gameBean);
			img_game_cover.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {

					GameBean bean = (GameBean) v.getTag();
					
					Intent intent = new Intent(context, GameDetailActivity.class);
					intent.putExtra("gameId", bean.getGame_id());
					intent.putExtra("gameName", bean.getCh_name());
					context.startActivity(intent);
				}
			});
			tv_game_name.setText(gameBean.getCh_name());
			new_game_layout.addView(view);
		}
	}

	/**
	 * Rebuilds the topic list on each call, inflating one news row per article with cover, title,
	 * an author prefix and the creation time; both the row and its cover open
	 * InformationDetailActivity with the article id and title.
	 */
	public void setTopic(ArrayList<InformationBean> topicList) {
		daldaren_topic_layout.removeAllViews();
		for(int i = 0; i < topicList.size();i++){
			View view = LayoutInflater.from(context).inflate(R.layout.layout_news_list_item, null);
			LinearLayout item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
			ImageView mNewsItemIconImg = (ImageView) view.findViewById(R.id.mNewsItemIconImg);
			TextView mNewsItemTitleLabel = (TextView) view.findViewById(R.id.mNewsItemTitleLabel);
			TextView mNewsItemZanLabel = (TextView) view.findViewById(R.id.mNewsItemZanLabel);
			TextView mNewsItemCreateDateLabel = (TextView) view.findViewById(R.id.mNewsItemCreateDateLabel);
			TextView mNewsItemAuthorLabel = (TextView) view.findViewById(R.id.mNewsItemAuthorLabel);
			View spacing_layout = view.findViewById(R.id.spacing_layout);
			
			// The spacer shows under every row; only the last row gets a different height and
			// colour.
			spacing_layout.setVisibility(View.VISIBLE);
			
			InformationBean information = topicList.get(i);
			imageLoader.displayImage(information.getCover(), mNewsItemIconImg,options);
			mNewsItemTitleLabel.setText(information.getText_title());
			mNewsItemAuthorLabel.setText("作者:" + information.getAuthor_name());
			mNewsItemCreateDateLabel.setText(information.getCreateTimeValue());
			// For the last article, for example index 2 of 3, the spacer becomes 32 pixels high
			// with a white background; the cast expects its params to be
			// LinearLayout.LayoutParams.
			if(i == topicList.size() - 1){
				LayoutParams params = (LayoutParams) spacing_layout.getLayoutParams();
				params.height = 32;
				spacing_layout.setLayoutParams(params);
				spacing_layout.setBackgroundColor(Color.WHITE);
			}
			item_layout.setTag(information);
			item_layout.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					InformationBean bean = (InformationBean) v.getTag();
					Intent intent = new Intent(context,InformationDetailActivity.class);
					intent.putExtra(Constants.KEY_INFORMATION_ID, bean.getId());
					intent.putExtra(Constants.KEY_TITLE, bean.getText_title());
					context.startActivity(intent);
				}
			});
			mNewsItemIconImg.setTag(information);
			mNewsItemIconImg.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					InformationBean bean = (InformationBean) v.getTag();
					Intent intent = new Intent(context,InformationDetailActivity.class);
					intent.putExtra(Constants.KEY_INFORMATION_ID, bean.getId());
					intent.putExtra(Constants.KEY_TITLE, bean.getText_title());
					context.startActivity(intent);
					
				}
			});
			daldaren_topic_layout.addView(view);
		}
	}
	
	/**
	 * Each call installs a new adapter that keeps the given list itself rather than a copy.
	 */
	public void setVideoList(ArrayList<InformationBean> videoList){
		VideoAdapter videoAdapter = new VideoAdapter(videoList);
		video_gridview.setAdapter(videoAdapter);
	}
	
	/**
	 * Grid adapter for video items; getItemId simply returns the position.
	 */
	public class VideoAdapter extends BaseAdapter {
		ArrayList<InformationBean> list = new ArrayList<InformationBean>();

		public VideoAdapter() {
		}

		public VideoAdapter(ArrayList<InformationBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			InformationBean informationBean = list.get(position);
			ViewHolder viewHolder;
			// A new row is inflated, its recommend tag hidden and a click listener attached only
			// once; the listener reads the bean from the image tag, which is reset on every bind
			// below, so a recycled row opens the item it currently shows.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_video_list_item, parent, false);
				viewHolder.mItemImage = (ImageView) convertView.findViewById(R.id.mItemImage);
				viewHolder.mItemTitle = (TextView) convertView.findViewById(R.id.mItemTitle);
				viewHolder.tag_recommend = (ImageView) convertView.findViewById(R.id.tag_recommend);
				viewHolder.tag_recommend.setVisibility(View.GONE);

				viewHolder.mItemImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						InformationBean informationBean = (InformationBean) v.getTag();
						Intent intent = new Intent(context, InformationDetailActivity.class);
						intent.putExtra(Constants.KEY_INFORMATION_ID, informationBean.getId());
						intent.putExtra(Constants.KEY_TITLE, informationBean.getText_title());
						context.startActivity(intent);
					}
				});

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.mItemImage.setTag(informationBean);
			imageLoader.displayImage(informationBean.getCover(), viewHolder.mItemImage, options);
			viewHolder.mItemTitle.setText(informationBean.getText_title());
			return convertView;
		}

	}
	
	/**
	 * Caches the views of one video row; the holder is stored as the row's tag.
	 */
	class ViewHolder {
		public ImageView mItemImage;
		public TextView mItemTitle;
		public ImageView tag_recommend;
	}
}
