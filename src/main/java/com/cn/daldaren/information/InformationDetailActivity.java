/*
 * Shows one information article, fetched from the server by its id, and lets the user comment,
 * reply, praise and share it. A header view holds the title, author, time, cover image and an HTML
 * body in a WebView; the list below it shows comment and reply rows. After each page load,
 * injected JavaScript routes image taps, link taps and video play/pause events into Java bridge
 * objects, and a full-screen video request hands videoUrl and currentTime to a separate activity.
 * Sent text becomes either a comment on the article or a reply to a comment, chosen by replayType
 * and commentIdCache. A row's ReplayListener sets those two fields and a successful send resets
 * them.
 */
package com.cn.daldaren.information;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.android.lib.utilities.Constants;
import com.android.lib.utilities.Trace;
import com.android.lib.view.LoadingStatus;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.information.entity.CommentBean;
import com.cn.daldaren.information.entity.GameInfoBean;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.pic.LookImageActivity;
import com.cn.daldaren.profile.GoLoginDialogFragment;
import com.cn.daldaren.video.VideoFullScreenActivity;
import com.cn.daldaren.widget.ScaleImageView;
import com.cn.daldaren.widget.TalkEditText;
import com.cn.daldaren.widget.TalkEditText.OnTextSendListener;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationDetailActivity extends BaseTitleListActivity implements OnClickListener,OnTextSendListener{
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the instance being
	 * destroyed, so a newer instance is not wiped out by an older one's teardown.
	 */
	public static InformationDetailActivity instance=null;
	/** 评论资讯 */
	private static final int REPLAY_TO_INFORMATION = 1;
	/** 回复评论 */
	private static final int REPLAY_TO_COMMENT = 2;
	/** 分享按钮列表 */
	private ImageView share_weibo, share_qq, share_wxcircle, share_qzone,
			share_wechat;
	/**
	 * Written by the play and pause JavaScript bridges and read when the full-screen activity is
	 * launched; stays empty until a video event arrives.
	 */
	private String videoUrl = "";
	private WebView mWebView;
	private ImageView backImg;
	private ScaleImageView image_cover;
	private String informationId;
	/**
	 * Either REPLAY_TO_INFORMATION or REPLAY_TO_COMMENT; onTextSend uses it to pick the endpoint
	 * and the id key of the request.
	 */
	private int replayType;
	private TalkEditText mInformationCommentEdt;
	private ImageView mInforamtionShareIBtn;
	/**
	 * Id of the comment being replied to; only read while replayType is REPLAY_TO_COMMENT, and
	 * reset to null after a successful send.
	 */
	private String commentIdCache;
	private TextView mInformationCommentCountLabel;
	private TextView mInformationPraiseCountLabel;
	private TextView mInformationTitleLabel;
	private TextView mInformationAuthorLabel;
	private TextView mInformationCreateTimeLabel;
	private TextView mInformationContentLabel;
	private ImageView mGameIconImg;
	private TextView mGameNameLabel;
	private TextView mGameSizeLabel;
	private TextView mGameTagLabel;
	private TextView mTitle;
	private String gameDownloadUrl;
	private View gameContainer;
	/**
	 * Taken from the "pushtype" extra (default 0) and sent with every detail request.
	 */
	private int pushType=0;
	private ImageView back;
	boolean isFromSplashActivity = false;
	/**
	 * Playback position last reported by the video pause bridge; forwarded as the "seek" extra to
	 * the full-screen activity.
	 */
	public int currentTime;
	private LinearLayout mInformationZanContainer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_information_detail);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mInformationCommentEdt=(TalkEditText) findViewById(R.id.mInformationCommentEdt);
		mInforamtionShareIBtn=(ImageView) findViewById(R.id.mInforamtionShareIBtn);
		mInforamtionShareIBtn.setOnClickListener(this);
		mInformationCommentEdt.setOnTextSendListener(this);
		// Both launch extras are read here, so they are in place before any back press or detail
		// request uses them.
		pushType=getIntent().getIntExtra("pushtype", 0);
		isFromSplashActivity=getIntent().getBooleanExtra("isFromSplashActivity", false);
		back=(ImageView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When opened from the splash screen, HomeActivity is started with the close
				// animation before finishing, so leaving this page lands on the home screen.
				if (isFromSplashActivity) {
					Intent intent= new Intent(InformationDetailActivity.this, HomeActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
					finish();
				}else {
					finish();
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held key acts only once. Full-screen video is hidden first
		// and consumes the press; otherwise the activity finishes and the event still goes on to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			if (isFromSplashActivity) {
				Intent intent= new Intent(this, HomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
				finish();
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void addRefreshHeaderView(ListView refreshListView) {
		// Inflated with no parent and added as a list header, so the article scrolls together with
		// the comments. Every header field used by initailizeInformation is bound here, so this
		// must run before a detail response arrives.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_information_header, null);
		mInformationZanContainer=(LinearLayout) view.findViewById(R.id.mInformationZanContainer);
		mWebView = (WebView) view.findViewById(R.id.mInformationContentWebView);
		image_cover = (ScaleImageView) view.findViewById(R.id.image_cover);
		mTitle = (TextView) view.findViewById(R.id.generalTitleLabel);
		backImg = (ImageView) view.findViewById(R.id.generalTitleBackImg);
		backImg.setOnClickListener(this);

		/** 初始化分享按钮 */
		share_weibo = (ImageView) view.findViewById(R.id.share_weibo);
		share_qq = (ImageView) view.findViewById(R.id.share_qq);
		share_wxcircle = (ImageView) view.findViewById(R.id.share_wxcircle);
		share_qzone = (ImageView) view.findViewById(R.id.share_qzone);
		share_wechat = (ImageView) view.findViewById(R.id.share_wechat);

		share_weibo.setOnClickListener(onShareClickListener);
		share_qq.setOnClickListener(onShareClickListener);
		share_wxcircle.setOnClickListener(onShareClickListener);
		share_qzone.setOnClickListener(onShareClickListener);
		share_wechat.setOnClickListener(onShareClickListener);

		
		mInformationCommentCountLabel = (TextView) view.findViewById(R.id.mInformationCommentCountLabel);
		mInformationPraiseCountLabel = (TextView) view.findViewById(R.id.mInformationPraiseCountLabel);
		mInformationTitleLabel = (TextView) view.findViewById(R.id.mInformationTitleLabel);
		mInformationAuthorLabel = (TextView) view.findViewById(R.id.mInformationAuthorLabel);
		mInformationCreateTimeLabel = (TextView) view.findViewById(R.id.mInformationCreateTimeLabel);
		mInformationContentLabel = (TextView) view.findViewById(R.id.mInformationContentLabel);
		// The WebView is configured before any content is loaded into it.
		initalizeInformationContentWebView(mWebView);
		gameContainer = view.findViewById(R.id.gameContainer);
		mGameIconImg = (ImageView) view.findViewById(R.id.mGameIconImg);
		mGameNameLabel = (TextView) view.findViewById(R.id.mGameNameLabel);
		mGameSizeLabel = (TextView) view.findViewById(R.id.mGameSizeLabel);
		mGameTagLabel = (TextView) view.findViewById(R.id.mGameTagLabel);
		view.findViewById(R.id.mNewGameDownloadBtn).setOnClickListener(this);
		refreshListView.addHeaderView(view);
		mWebView.setVerticalScrollBarEnabled(false);
		refreshListView.setVerticalScrollBarEnabled(false);
	}
	/**
	 * JavaScript must be on for the injected scripts. Each bridge is registered under the window
	 * name that its script calls (imagelistner, videolistner, urllistner, videopauselistner), so a
	 * renamed bridge must be renamed in the matching script too.
	 */
	private void initalizeInformationContentWebView(WebView mWebView){
		WebSettings ws = mWebView.getSettings();
		ws.setLoadWithOverviewMode(true);
		ws.setJavaScriptEnabled(true);
		ws.setSupportMultipleWindows(true);
		ws.setDomStorageEnabled(true);
		ws.setSupportMultipleWindows(true);
		mWebView.addJavascriptInterface(new JavascriptInterface(),"imagelistner");
		mWebView.addJavascriptInterface(new JavascriptVideoInterface(),"videolistner");
		mWebView.addJavascriptInterface(new JavascriptUrlInterface(), "urllistner");
		mWebView.addJavascriptInterface(new JavascriptVideoPauseInterface(), "videopauselistner");
		// Kept in a field so hideCustomView can call onHideCustomView on the same client.
		xwebchromeclient = new MyWebChromeClient();
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setWebChromeClient(xwebchromeclient);
	}
	// 注入js函数监听
	private void addImageClickListner() {
		// 这个函数只能在页面加载完毕之后才能调用。否则报错
		mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.imagelistner.openImage(this.src);      }  }})()");
		// "img"是标签的名字
		// "this.src"是为了获取当前img的src
	}
	/**
	 * Each anchor's click calls urllistner.openUrl with the anchor's href and an array of every
	 * anchor's src property.
	 */
	private void addUrlClickListner() {
		// 这个函数只能在页面加载完毕之后才能调用。否则报错
		mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"a\"); var srcList = new Array(); for(var i=0;i<objs.length;i++)  {    srcList[i] = objs[i].src; } for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.urllistner.openUrl(this.href, srcList);      }  }})()");
	}
	/**
	 * Attaches onplay to every video element; the bridge receives the playing element's src and an
	 * array of all video srcs.
	 */
	private void addVidioClickListner() {
		// 这个函数只能在页面加载完毕之后才能调用。否则报错
		mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"video\"); var srcList = new Array(); for(var i=0;i<objs.length;i++)  {    srcList[i] = objs[i].src; } for(var i=0;i<objs.length;i++)  {    objs[i].onplay=function()      {          window.videolistner.openVideo(this.src, srcList);      }  }})()");
	}
	/**
	 * Attaches onpause to every video element so the bridge receives that element's src and its
	 * currentTime.
	 */
	private void addVidioPauseListner() {
		// 这个函数只能在页面加载完毕之后才能调用。否则报错
		mWebView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"video\"); var srcList = new Array(); for(var i=0;i<objs.length;i++)  {    srcList[i] = objs[i].src; } for(var i=0;i<objs.length;i++)  {    objs[i].onpause=function()      {          window.videopauselistner.getVideoProgress(this.src, this.currentTime);      }  }})()");
	}

	@Override
	public void initializeData() {
		super.initializeData();
		// Pull-to-refresh is off; the page reloads only through loadInformationFromServer calls
		// from retry, sending and praise.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		informationId = getIntent().getStringExtra(Constants.KEY_INFORMATION_ID);
		// Without an article id there is nothing to request, so the activity closes at once.
		if (informationId == null) {
			finish();
		} else {
			replayType = REPLAY_TO_INFORMATION;
			loadInformationFromServer(true);
		}
	}

	@Override
	public void onRetry() {
		super.onRetry();
		// Passes true so the loading status switches to success or error again after a retry.
		loadInformationFromServer(true);
	}

	/**
	 * isFrist true (first load and retry) drives the loading-status view; false is a silent
	 * refresh after a comment or praise, which leaves the shown page in place.
	 */
	private void loadInformationFromServer(final boolean isFrist) {
		Request request = new Request("textInfo/detail");
		request.put("id", informationId);
		request.put("pushtype", pushType);
		request.setCallback(new HaoXinCallBack<InformationBean>() {

			@Override
			public void onSuccess(InformationBean result) {
				// Rebinds the whole header and stores the bean that doShare later reads.
				initailizeInformation(result);
				Log.e("", ""+result.getShareUrl());
				if (isFrist) {
					changedLoadingStatus(LoadingStatus.success);
				}

			}

			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				if (isFrist) {
					changedLoadingStatus(LoadingStatus.error);
				}

			}
		});
		request.execute();
	}

	private InformationBean bean;

	/**
	 * Stores the bean for doShare, which dereferences it, so sharing depends on a load having
	 * succeeded first.
	 */
	private void initailizeInformation(InformationBean bean) {
		this.bean = bean;
		// Game block, praise count, comment count and praise container are hidden or cleared on
		// every load, so repeated loads start from the same header state.
		gameContainer.setVisibility(View.GONE);
		mInformationPraiseCountLabel.setVisibility(View.GONE);
		mInformationZanContainer.removeAllViews();
		mInformationCommentCountLabel.setVisibility(View.GONE);
		mInformationTitleLabel.setText(bean.getText_title());
		mInformationAuthorLabel.setText(bean.getAuthor_name());
		mInformationCreateTimeLabel.setText(bean.getCreateTimeValue());

		Log.i("contentValue", bean.getContentValue());
		// Loading the HTML body ends in MyWebViewClient.onPageFinished, which injects the click
		// and video scripts.
		mWebView.loadDataWithBaseURL("", bean.getContentValue(), "text/html", "UTF-8", "");
		imageLoader.displayImage(bean.getCover(), image_cover, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Gives the ScaleImageView the width and height of the decoded bitmap once the
				// cover has loaded.
				ScaleImageView scaleImageView = (ScaleImageView) view;
				scaleImageView.setImageWidth(loadedImage.getWidth());
				scaleImageView.setImageHeight(loadedImage.getHeight());
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

	}

	/**
	 * Fills the game labels and stores gameDownloadUrl, which the download button passes to
	 * downloadGame.
	 */
	private void intializeGameInfo(GameInfoBean info) {
		imageLoader.displayImage(info.getIcon(), mGameIconImg, options);
		mGameNameLabel.setText(info.getCh_name());
		mGameSizeLabel.setText(info.getSize());
		mGameTagLabel.setText(info.getLabel());
		gameDownloadUrl = info.getDownload_An();
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		QBaseViewHolder holder = null;
		if (convertView == null) {
			// The row type from getAdapterViewType picks the layout: 1 for a comment row, 2 for a
			// reply row. The holder is stored as the view's tag so a recycled view reuses it, and
			// initializeData rebinds it for each position.
			switch (getAdapterViewType(position)) {
			case 1:
				holder = new CommentViewHolder();
				convertView = LayoutInflater.from(this).inflate(R.layout.layout_comment_list_to_information_item, null);
				break;
			case 2:
				holder = new ReplayViewHolder();
				convertView = LayoutInflater.from(this).inflate(R.layout.layout_comment_list_to_replay_item, null);
				break;

			}
			holder.initializeView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (QBaseViewHolder) convertView.getTag();
		}
		holder.initializeData(position);
		return convertView;
	}

	@Override
	public int getAdapterViewTypeCount() {
		// The adapter needs every type below this count; 3 lets the types 1 and 2 be used
		// directly.
		return 3;
	}

	@Override
	public int getAdapterViewType(int position) {
		CommentBean bean = (CommentBean) modules.get(position);
		// valueType is a string parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException.
		return Integer.valueOf(bean.getValueType());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.generalTitleBackImg:
			finish();
			break;
		
		case R.id.mInforamtionShareIBtn:
			// Sharing needs a logged-in user; otherwise a login dialog is shown. doShare(null)
			// opens the platform chooser instead of posting to one platform.
			if (MyApplication.getLoginUser()==null) {
				GoLoginDialogFragment fragment=GoLoginDialogFragment
						.getInstance("烧麦君登陆后才能分享哦", "取消", "立刻去登陆",Constants.VALUE_INFORMATION_DETAIL);
				fragment.show(getSupportFragmentManager(), "");
			} else {
				doShare(null);
			}
			break;
		
		case R.id.mNewGameDownloadBtn:
			downloadGame(gameDownloadUrl);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTextSend(String text) {
		// Logged-out users get the login dialog and nothing is sent.
		if (MyApplication.getLoginUser()==null) {
			GoLoginDialogFragment fragment=GoLoginDialogFragment
					.getInstance("烧麦君登陆后才能评论哦", "取消", "立刻去登陆",Constants.VALUE_INFORMATION_DETAIL);
			fragment.show(getSupportFragmentManager(), "");
		}else{
			Request request = null;
			// Article comments post to content/commentMessage with valueID set to the article id;
			// replies post to content/replyMessage with contentID set to commentIdCache.
			switch (replayType) {
			case REPLAY_TO_INFORMATION:
				request = new Request("content/commentMessage", Request.RequestMethod.POST);
				request.put("valueID", informationId);
			
				break;
			case REPLAY_TO_COMMENT:
				request = new Request("content/replyMessage", Request.RequestMethod.POST);
				request.put("contentID", commentIdCache);
				break;

			}
			request.put("content", text);
			// The user id goes in a header, while the content and target ids go in the request
			// body.
			request.addHeader("userid", MyApplication.getLoginUserId());
			request.setCallback(new HaoXinCallBack<CommentBean>() {

				@Override
				public void onSuccess(CommentBean result) {
					// Resets the target so the next message comments on the article again.
					commentIdCache = null;
					replayType = REPLAY_TO_INFORMATION;
					mInformationCommentEdt.setText("");
					// Silent reload so the new comment shows up without the loading status
					// changing.
					loadInformationFromServer(false);
					showToast("评论成功!");
					closeProgress();
				}

				@Override
				public void onFailure(AppException exception) {
					exception.printStackTrace();
					handlerAppException(exception);
					closeProgress();
				}
			});
			// The progress is shown before execute, and both callbacks close it.
			showProgress("");
			request.execute();
		}
		
	}

	public class CommentViewHolder extends QBaseViewHolder {
		private CommentBean bean;
		@Override
		public void initializeView(View view) {
			mCommentDoLabel = (TextView) view.findViewById(R.id.mCommentDoLabel);
			mCommentUserIconImg = (ImageView) view.findViewById(R.id.mCommentUserIconImg);
			mCommentContentLabel = (TextView) view.findViewById(R.id.mCommentContentLabel);
			mCommentTimeLabel = (TextView) view.findViewById(R.id.mCommentTimeLabel);
			mCommentUnameLabel = (TextView) view.findViewById(R.id.mCommentUnameLabel);
		}

		private TextView mCommentDoLabel;
		private ImageView mCommentUserIconImg;
		private TextView mCommentContentLabel;
		private TextView mCommentTimeLabel;
		private TextView mCommentUnameLabel;

		@Override
		public void initializeData(int position) {
			bean = (CommentBean) modules.get(position);
			// In a comment row, a reply targets the comment author's name and the comment's id.
			mCommentDoLabel.setOnClickListener(new ReplayListener(REPLAY_TO_COMMENT,bean.getUserIDInfo().getName(),bean.getId()));
			mCommentContentLabel.setText(bean.getContent());
			mCommentTimeLabel.setText(bean.getCreateTimeValue());
			mCommentUnameLabel.setText(bean.getUserIDInfo().getName());
			imageLoader.displayImage(bean.getUserIDInfo().getImages(), mCommentUserIconImg, options);
		}

		
	}

	public class ReplayViewHolder extends QBaseViewHolder {
		private CommentBean bean;
		@Override
		public void initializeView(View view) {
			mCommentDoLabel = (TextView) view.findViewById(R.id.mCommentDoLabel);
			mCommentUserIconImg = (ImageView) view.findViewById(R.id.mCommentUserIconImg);
			mCommentContentLabel = (TextView) view.findViewById(R.id.mCommentContentLabel);
			mCommentReplayUnameLabel = (TextView) view.findViewById(R.id.mCommentReplayUnameLabel);
			mCommentTimeLabel = (TextView) view.findViewById(R.id.mCommentTimeLabel);
			mCommentUnameLabel = (TextView) view.findViewById(R.id.mCommentUnameLabel);
		}

		private TextView mCommentDoLabel;
		private ImageView mCommentUserIconImg;
		private TextView mCommentContentLabel;
		private TextView mCommentReplayUnameLabel;
		private TextView mCommentTimeLabel;
		private TextView mCommentUnameLabel;

		@Override
		public void initializeData(int position) {
			bean = (CommentBean) modules.get(position);
			mCommentDoLabel.setOnClickListener(
					new ReplayListener(REPLAY_TO_COMMENT, bean.getReplyUserIDInfo().getName(), bean.getId()));
			mCommentContentLabel.setText(bean.getContent());
			mCommentTimeLabel.setText(bean.getCreateTimeValue());
			mCommentUnameLabel.setText(bean.getReplyUserIDInfo().getName());
			mCommentReplayUnameLabel.setText(bean.getUserIDInfo().getName());
			imageLoader.displayImage(bean.getReplyUserIDInfo().getImages(), mCommentUserIconImg, options);
		}
	}

	/**
	 * Binds a row's reply button to its target; clicking it switches the edit box to reply mode.
	 */
	public class ReplayListener implements OnClickListener {

		private String name;
		private int replayType;
		private String commentId;

		public ReplayListener(int replayType, String name, String commentId) {
			this.name = name;
			this.replayType = replayType;
			this.commentId = commentId;
		}

		@Override
		public void onClick(View v) {
			// Acts only for a logged-in user who is not replying to themselves (compared by name).
			// The qualified this sets the activity's replayType, which this class's own field
			// shadows.
			if (isLogined()&&! MyApplication.getLoginUser().getName().equals(name)) {
				mInformationCommentEdt.showSoftInput();
				InformationDetailActivity.this.replayType = replayType;
				commentIdCache = commentId;
				switch (replayType) {
				case REPLAY_TO_INFORMATION:
					mInformationCommentEdt.setHintText("说点什么吧...");
					break;
				case REPLAY_TO_COMMENT:
					mInformationCommentEdt.setHintText("回复" + name);
					break;

				}
			}
		}

	}

	@Override
	public void onZanClick(ImageView zanImg) {
		if (isLogined()) {
			Request request = new Request("message/praise", Request.RequestMethod.POST);
			request.addHeader("userid", MyApplication.getLoginUserId());
			request.put("id", informationId);
			request.setCallback(new StringCallback() {

				@Override
				public void onSuccess(String result) {
					try {
						JSONObject jsonObject=new JSONObject(result);
						int code=	jsonObject.getInt("code");
						if (code==0) {
							showToast(jsonObject.getString("results"));
							loadInformationFromServer(false);
						}else {
							showToast(jsonObject.getString("error"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					closeProgress();
				}

				@Override
				public void onFailure(AppException exception) {
					handlerAppException(exception);
					closeProgress();
				}
			});
			showProgress("");
			request.execute();
		}

	}

	@Override
	public boolean isCanFinish() {
		// Hides the soft keyboard and always allows the finish.
		mInformationCommentEdt.hideInputSoft();
		return true;
	}

	/** 一键分享 */
	private void doShare(SHARE_MEDIA share_meida) {

		// Each call registers the WeChat, WeChat Circle, QQ and QZone handlers and the Sina SSO
		// handler again, then builds five share contents from bean.
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		// Title and cover are set only when non-null; content and target URL are set every time.
		if (bean.getText_title() != null)
			qqShareContent.setTitle(bean.getText_title());
		qqShareContent.setShareContent(bean.getShareContent());
		if (bean.getCover() != null)
			qqShareContent.setShareImage(new UMImage(this, bean.getCover()));
		qqShareContent.setTargetUrl(bean.getShareUrl());
		mController.setShareMedia(qqShareContent);
		// 設置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		if (bean.getText_title() != null)
			qzone.setTitle(bean.getText_title());
		qzone.setShareContent(bean.getShareContent());
		if (bean.getCover() != null)
			qzone.setShareImage(new UMImage(this, bean.getCover()));
		qzone.setTargetUrl(bean.getShareUrl());
		mController.setShareMedia(qzone);
		// 设置微信好友分享内容
		WeiXinShareContent WeixinSharecontent = new WeiXinShareContent();
		// 设置分享文字
		if (bean.getText_title() != null)
			WeixinSharecontent.setTitle(bean.getText_title());
		WeixinSharecontent.setShareContent(bean.getShareContent());

		if (bean.getCover() != null)
			WeixinSharecontent.setShareImage(new UMImage(this, bean.getCover()));
		WeixinSharecontent.setTargetUrl(bean.getShareUrl());
		mController.setShareMedia(WeixinSharecontent);
		// 设置微信圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		if (bean.getText_title() != null)
			circleMedia.setTitle(bean.getText_title());
		circleMedia.setShareContent(bean.getShareContent());
		if (bean.getCover() != null)
			circleMedia.setShareImage(new UMImage(this, bean.getCover()));
		circleMedia.setTargetUrl(bean.getShareUrl());
		mController.setShareMedia(circleMedia);
		// 设置分享至新浪微博的内容
		SinaShareContent Singsharecontent = new SinaShareContent();

		if (bean.getText_title() != null)
			Singsharecontent.setTitle(bean.getText_title());
		// The Sina text is the title, then the share URL, then a fixed suffix, joined with no
		// separators.
		Singsharecontent.setShareContent(bean.getText_title() + bean.getShareUrl() + "分享自@游戏烧麦");
		if (bean.getCover() != null)
			Singsharecontent.setShareImage(new UMImage(this, bean.getCover()));
		Singsharecontent.setTargetUrl(bean.getShareUrl());
		mController.setShareMedia(Singsharecontent);
		// A given platform posts directly; null opens the share panel. Either way the analytics
		// event with the article id is logged right after the share starts, not when it finishes.
		if (share_meida != null)
			mController.postShare(this, share_meida, snsPostListener);
		else
			mController.openShare(this, snsPostListener);
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("shareId", bean.getId());
		MobclickAgent.onEvent(this, "shareEvent", map);
		
	}
	/**
	 * Used by onActivityResult to route SSO authorization results; it is obtained with the same
	 * "com.umeng.share" descriptor as the local controller in doShare.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/** 分享按钮点击 */
	View.OnClickListener onShareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Maps each header share button to its SHARE_MEDIA target.
			switch (v.getId()) {
			case R.id.share_weibo:
				doShare(SHARE_MEDIA.SINA);
				break;
			case R.id.share_qq:
				doShare(SHARE_MEDIA.QQ);
				break;
			case R.id.share_wxcircle:
				doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				break;
			case R.id.share_qzone:
				doShare(SHARE_MEDIA.QZONE);
				break;
			case R.id.share_wechat:
				doShare(SHARE_MEDIA.WEIXIN);
				break;
			}

		}
	};
	/** 分享回调 */
	SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			Toast.makeText(InformationDetailActivity.this, "开始分享啦！", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			// Code 200 counts as success; -101 adds an authorization message; every failure shows
			// its code in brackets.
			if (eCode == 200) {
				Toast.makeText(InformationDetailActivity.this, "恭喜您，分享成功啦！", Toast.LENGTH_SHORT).show();
			} else {
				String eMsg = "";
				if (eCode == -101) {
					eMsg = "您还没有没有授权啦！";
				}
				Toast.makeText(InformationDetailActivity.this, "对不起，分享失败啦！再试试吧！[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Opens the link with ACTION_VIEW. A null or unparsable link, or no app able to handle it,
	 * throws; the exception is caught and a toast is shown instead.
	 */
	public void downloadGame(String gameUri) {
		try {
			Uri uri = Uri.parse(gameUri);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("游戏下载链接无效");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns from a share platform's authorization are handed to the SSO handler registered
		// for that request code, if there is one.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}



	/** 视频全屏参数 */
	private View xCustomView;
	/**
	 * Held from onShowCustomView until onHideCustomView so the WebView can be told when the
	 * full-screen view is dismissed.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	private MyWebChromeClient xwebchromeclient;

	/**
	 * True from onShowCustomView until onHideCustomView clears xCustomView.
	 */
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	/**
	 * Goes through the chrome client so the view and callback are cleared in one place, then
	 * forces portrait orientation.
	 */
	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	@Override
	protected void onResume() {
		super.onResume();
		 mWebView.onResume();
         mWebView.resumeTimers();
		// Coming back from VideoFullScreenActivity, the custom view is still recorded, so it is
		// hidden here and the WebView is told through its callback.
		if(inCustomView()){
            hideCustomView();
 		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// pauseTimers pauses JavaScript timers for every WebView in the process, so onResume must
		// call resumeTimers to undo it.
		mWebView.onPause();
        mWebView.pauseTimers();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Blanks the page, stops loading and detaches both clients before destroy, so no callback
		 // reaches the activity after it is gone.
		 mWebView.loadUrl("about:blank");
		 mWebView.stopLoading();
         mWebView.setWebChromeClient(null);
         mWebView.setWebViewClient(null);
         mWebView.destroy();
         mWebView = null;
         if (instance == this) instance = null;
	}
	private class MyWebViewClient extends WebViewClient {
		/**
		 * Returning true keeps every navigation out of this WebView; links reach openUrl through
		 * the injected click handlers instead.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The scripts are injected only after the page finishes, because they look up img, a
			// and video elements that must already be in the DOM.
			super.onPageFinished(view, url);
			addImageClickListner();
			addVidioClickListner();
			addVidioPauseListner();
			addUrlClickListner();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

	public class JavascriptInterface {
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Trace.d(img);
			// Tapping an image whose URL has ".gif" after its first character does nothing; for
			// example "a/b.gif" gives index 3, so no viewer opens. Other images open in
			// LookImageActivity.
			if (img.indexOf(".gif") > 0) {
			} else {
				Intent intent = new Intent(getContext(), LookImageActivity.class);
				intent.putExtra(Constants.KEY_IMAGEURL, img);
				startActivity(intent);
			}
		}
	}
	public class JavascriptUrlInterface {
		@android.webkit.JavascriptInterface
		public void openUrl(String url, String[] srcList) {			
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}
	public class JavascriptVideoInterface {
		@android.webkit.JavascriptInterface
		public void openVideo(String videoSrc, String[] srcList) {
			// Remembers the playing video's source so a following full-screen request can pass it
			// on.
			videoUrl = videoSrc;
		}
	}
	public class JavascriptVideoPauseInterface {
		@android.webkit.JavascriptInterface
		public void getVideoProgress(String videoSrc, int time) {
			// Stores the pause position and the source of the paused video, which are passed on
			// when the next full-screen request arrives.
			currentTime = time; 
			Log.i("JavascriptVideoPauseInterface", "JavascriptVideoPauseInterface" + time);
			videoUrl = videoSrc;
		}
	}	
	public class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// The WebView is paused first. If a custom view is already recorded, the new one is
			// dismissed at once; otherwise VideoFullScreenActivity is started with the article id,
			// video URL and seek position, and the view and callback are kept for
			// onHideCustomView.
			mWebView.onPause();
			if (xCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				Intent intent = new Intent(InformationDetailActivity.this, VideoFullScreenActivity.class);
				intent.putExtra("informationId", informationId);
				intent.putExtra("videoUrl", videoUrl);
				intent.putExtra("seek", currentTime);
				startActivity(intent);
				xCustomView = view;
				xCustomViewCallback = callback;
				
			}
		}

		@Override
		public void onHideCustomView() {
			// Does nothing when no view is recorded, so repeated calls from hideCustomView and
			// onResume are harmless.
			if (xCustomView != null) {
				xCustomView.setVisibility(View.GONE);
				xCustomView = null;
				xCustomViewCallback.onCustomViewHidden();
			}
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated on the first request and reused afterwards.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater.from(InformationDetailActivity.this);
				xprogressvideo = inflater.inflate(R.layout.dialog, null);
				
				TextView txt = (TextView) xprogressvideo.findViewById(R.id.id_tv_loadingmsg);
				txt.setText("正在玩命加载视频中···");
			}
			return xprogressvideo;
		}

		/**
		 * Cached loading view returned by getVideoLoadingProgressView.
		 */
		private View xprogressvideo;

	}
}
