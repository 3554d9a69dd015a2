/*
 * Shows one game's detail screen. initializeData reads a game id and name from the launching
 * intent, closes the screen when the id is missing, and otherwise asks the server for
 * "game/detail". On success the returned bean fills the header, the text blocks and a row of
 * screenshots, and sets the download button either to open the Android link or to show as
 * disabled. A retry repeats the same request. Leaving through the back key or isCanFinish sets a
 * result that sends back the caller's list position and a gift count.
 */
package com.cn.daldaren.prize;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.Constants;
import com.android.lib.view.LoadingStatus;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.pic.LookBigImageActivity;
import com.cn.daldaren.profile.GameBean;
import com.cn.daldaren.profile.entity.GameImageBean;
import com.cn.daldaren.widget.RoundImageView;

import java.util.ArrayList;

public class GameDetailActivity extends BaseTitleActivity {

	private String gameId;
	private String gameName = "";

	private RoundImageView mPrizeIconImg;

	private TextView mPrizeTitleLabel;

	private TextView mPrizeDuringLabel;

	private TextView mPrizeSizeLabel;

	private Integer giftCount;

	private TextView mPrizeType;

	private TextView tv_introduce;

	private TextView tv_base_information;

	private LinearLayout img_introduce_layout;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_game_detail);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mPrizeIconImg = (RoundImageView) findViewById(R.id.mPrizeIconImg);
		mPrizeTitleLabel = (TextView) findViewById(R.id.mPrizeTitleLabel);
		mPrizeDuringLabel = (TextView) findViewById(R.id.mPrizeDuringLabel);
		mPrizeSizeLabel = (TextView) findViewById(R.id.mPrizeSizeLabel);
		mPrizeType = (TextView) findViewById(R.id.mPrizeType);
		tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		tv_base_information = (TextView) findViewById(R.id.tv_base_information);
		img_introduce_layout = (LinearLayout) findViewById(R.id.img_introduce_layout);
		// The button's field is declared at the bottom of the class, and it must be bound here
		// before intializePrizeInfo configures it.
		upload = (Button)findViewById(R.id.upload);
	}

	@Override
	public void initializeData() {
		super.initializeData();
		gameId = getIntent().getStringExtra("gameId");
		gameName = getIntent().getStringExtra("gameName");
		// Without a game id the screen ends and no request is sent; the title is only set when a
		// load follows.
		if (gameId == null) {
			finish();
		} else {
			setTitle(gameName);
			loadDataFromServer();
		}
	}
	
	/**
	 * Runs from the success callback with the parsed bean. It fills every view, adds the
	 * screenshots and then chooses the download button's state; Html.fromHtml renders the markup
	 * in the introduction text instead of showing raw tags.
	 */
	public void intializePrizeInfo(final GameBean bean) {
		imageLoader.displayImage(bean.getIcon(),mPrizeIconImg,options);
		mPrizeTitleLabel.setText(bean.getCh_name());
		mPrizeType.setText("游戏类型："+bean.getLabel());
		mPrizeDuringLabel.setText("大小:"+bean.getSize());
		tv_introduce.setText(Html.fromHtml(bean.getText_context()));
		// Six labelled fields, each followed by a newline; string concatenation turns a null
		// getter into the text "null".
		tv_base_information.setText("开发商："+bean.getDevelopers()+"\n"+"运营商："+bean.getOperator()+"\n"+"游戏状态："
		+bean.getGame_State()+"\n"+"收费状态："+bean.getOperate_State()+"\n"+"类别："+bean.getGame_type()+"\n"+"版本："+bean.getVersions()+"\n");
		addImageIntroduce(bean);
		// A non-null, non-empty link keeps the button active, and a tap opens it with ACTION_VIEW
		// so the system picks a handler. Otherwise the button is relabelled and disabled. The
		// colours are ARGB: 0xff4c4c4c is opaque dark gray and 0xffffffff is opaque white.
		if(bean.getDownload_An()!=null&&!bean.getDownload_An().equals("")){
			upload.setBackgroundResource(R.drawable.btn_go_login_red_round_bg);
			upload.setTextColor(0xff4c4c4c);
			upload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(bean.getDownload_An());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});

		}else {
			upload.setText("暂无资源");
			upload.setBackgroundResource(R.drawable.gift_search_bg);
			upload.setTextColor(0xffffffff);
			upload.setEnabled(false);
		}
	}

	/**
	 * 添加图文介绍
	 */
	public void addImageIntroduce(GameBean bean){

		final ArrayList<GameImageBean> imageList = bean.getImageList();
		// A null or empty list adds nothing. Otherwise each image gets its own new ImageView
		// appended to img_introduce_layout in list order.
		if(imageList != null && imageList.size() > 0){
			for(int i=0; i<imageList.size(); i++){
				GameImageBean imageBean = imageList.get(i);
				ImageView imageView = new ImageView(this);
				//设置View大小
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are in pixels, so the spacing is not scaled by screen
				// density.
				params.topMargin = 20;
				params.bottomMargin = 20;
				params.leftMargin = 20;
				imageLoader.displayImage(imageBean.getUrl(), imageView);
				// The tag carries the image id so the shared click logic can tell which image was
				// tapped.
				imageView.setTag(imageBean.getId());
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(GameDetailActivity.this, LookBigImageActivity.class);
						ArrayList<String> list = new ArrayList<String>();
						ArrayList<String> listIds = new ArrayList<String>();
						int position = 0;
						// Rebuilds parallel URL and id lists from the whole image list and picks
						// the index whose id matches the tag. With ids [a, b, c], tapping b gives
						// position 1. If no id matches, position stays 0; with duplicate ids the
						// last match wins.
						String imageId = view.getTag().toString();
						for(int i=0; i<imageList.size(); i++){
							GameImageBean bean = imageList.get(i);
							list.add(bean.getUrl());
							listIds.add(bean.getId());
							if(imageId.equals(bean.getId())){
								position = i;
							}
						}
						// The viewer receives every URL, the start index and the ids under "ids",
						// so it can page through all the images.
						intent.putExtra(Constants.KEY_IMAGEENTITIES, list);
						intent.putExtra(Constants.KEY_SELECTED_POSITION, position);
						intent.putExtra("ids", listIds);
						startActivity(intent);
					}
				});
				img_introduce_layout.addView(imageView,params);
			}
		}
	}

	/**
	 * The userid header is added only for a logged-in user. Success fills the views before
	 * switching the loading state to success; failure goes to the base handler and shows the error
	 * state, from which onRetry reloads.
	 */
	private void loadDataFromServer() {
		Request request = new Request("game/detail");
		if (MyApplication.getLoginUserId() != null) {
			request.addHeader("userid", MyApplication.getLoginUserId());
		}
		request.put("game_id", gameId);
		request.setCallback(new HaoXinCallBack<GameBean>() {

			@Override
			public void onSuccess(GameBean result) {
				intializePrizeInfo(result);
				changedLoadingStatus(LoadingStatus.success);
			}

			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				changedLoadingStatus(LoadingStatus.error);
			}

		});
		request.execute();
	}

	@Override
	public void onRetry() {
		super.onRetry();
		loadDataFromServer();
	}

	
	/**
	 *   监控/拦截/屏蔽系统器按键消息
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int repeatCount = event.getRepeatCount();
		// Only the first back press, with repeat count 0, saves the result and finishes. Held-down
		// repeats and every other key return true, which consumes them without the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && repeatCount==0){  
			saveStatus();
			finish();
			return false;
		}   
		return true;
	}

	
	public boolean isCanFinish() {
		// Sets the result before the base class decides whether the screen may close.
		saveStatus();
		return super.isCanFinish();
	}
	
	public void saveStatus() {
		Intent intent = new Intent();
		// Sends back the list position the caller supplied, or -1 if none, so the caller can find
		// the matching row.
		intent.putExtra(Constants.KEY_POSITION, getIntent().getIntExtra(Constants.KEY_POSITION, -1));
		intent.putExtra(Constants.KEY_GIFTCOUNT, giftCount);
		setResult(RESULT_OK, intent);
	}


	private Button upload;
}
