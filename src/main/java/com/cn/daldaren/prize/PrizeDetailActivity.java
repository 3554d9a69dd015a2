/*
 * Shows one gift pack. The id from the launching intent triggers a "gift/detail" request, and the
 * result fills the header, an HTML WebView and either a claim panel or a code panel, depending on
 * whether the user already holds a code. Claiming needs a logged-in user with a non-empty
 * username; otherwise a login dialog or the phone-binding screen opens instead. A successful
 * "giftCode/getCode" POST reloads the details so the views match the server, and the copy button
 * puts the shown code on the clipboard. Leaving sets a result with the caller's list position and
 * the remaining code count from the last load.
 */
package com.cn.daldaren.prize;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.android.lib.utilities.Constants;
import com.android.lib.view.LoadingStatus;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.prize.entity.PrizeBean;
import com.cn.daldaren.profile.GoLoginDialogFragment;
import com.cn.daldaren.profile.setting.BindPhoneActivity;
import com.cn.daldaren.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizeDetailActivity extends BaseTitleActivity implements View.OnClickListener {

	private String prizeId; 
	
	private RoundImageView mPrizeIconImg;
	
	private TextView mPrizeTitleLabel;
	
	private TextView mPrizeDuringLabel;
	
	private TextView mPrizeSizeLabel;
	
	private WebView mPrizeContentWebView;
	
	private TextView mPrizeCodeLabel;
	
	private View mPrizeGetLayout;

	private Button mPrizeGetBtn;
	
	private View mPrizeCodeLayout;
	
	private Button mPrizeCodeFuZhiBtn;
	
	/**
	 * The remaining code count parsed from the last detail response; it is null until a response
	 * arrives and is returned to the caller by saveStatus.
	 */
	private Integer giftCount;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_prize_detail);
	}
	
	@Override
	public void initializeView() {
		super.initializeView();
		mPrizeGetLayout = findViewById(R.id.mPrizeGetLayout);
		mPrizeCodeLayout = findViewById(R.id.mPrizeCodeLayout);
		mPrizeGetBtn = (Button) findViewById(R.id.mPrizeGetBtn);
		mPrizeCodeFuZhiBtn = (Button) findViewById(R.id.mPrizeCodeFuZhiBtn);
		mPrizeIconImg = (RoundImageView) findViewById(R.id.mPrizeIconImg);
		mPrizeCodeLabel = (TextView) findViewById(R.id.mPrizeCodeLabel);
		mPrizeTitleLabel = (TextView) findViewById(R.id.mPrizeTitleLabel);
		mPrizeDuringLabel = (TextView) findViewById(R.id.mPrizeDuringLabel);
		mPrizeSizeLabel = (TextView) findViewById(R.id.mPrizeSizeLabel);
		mPrizeContentWebView = (WebView) findViewById(R.id.mPrizeContentWebView);
		initalizePrizeContentWebView(mPrizeContentWebView);
	}
	
	/**
	 * Enables JavaScript and sets UTF-8 as the default text encoding. Setting a WebViewClient
	 * without overriding URL loading keeps link navigation inside this WebView instead of handing
	 * it to an external browser.
	 */
	private void initalizePrizeContentWebView(WebView mWebView){
		//设置WebView属性
        mWebView.getSettings().setJavaScriptEnabled(true);  	
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setSaveEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
        	@Override
        	public void onPageFinished(WebView view, String url) {
        	}
        });

	}

	@Override
	public void initializeData() {
		super.initializeData();
		prizeId = getIntent().getStringExtra(Constants.KEY_PRIZE_ID);
		// A missing prize id closes the screen without sending a request.
		if(prizeId == null){
			finish();
		}else {
			setTitle("礼包详情");
			
			loadDataFromServer();
		}
	}
	
	public void intializePrizeInfo(PrizeBean bean){
		// Integer.valueOf throws NumberFormatException on a non-numeric count, and because it runs
		// first, no view gets filled in that case.
		giftCount = Integer.valueOf(bean.getGiftCodeCount());
		// Loads the HTML body from a string with empty base and history URLs, decoded as UTF-8.
		mPrizeContentWebView.loadDataWithBaseURL("", bean.getContentValue(),"text/html", "UTF-8", "");
		initalizePrizeCode(bean,bean.getIsGet());
		imageLoader.displayImage(bean.getImages(),mPrizeIconImg,options);
		mPrizeTitleLabel.setText(bean.getTitle());
		mPrizeDuringLabel.setText(bean.getRangeTimeValue());
		mPrizeSizeLabel.setText(bean.getGiftCodeCountValue());
	}
	
	/**
	 * Expects isGet to be non-null and, when it is not "0", at least one entry in getGetCode().
	 * "0" shows the claim panel; any other value shows the first held code and hides the claim
	 * panel.
	 */
	public void initalizePrizeCode(PrizeBean bean,String isGet){
		if(isGet.equals("0")){
			mPrizeGetBtn.setOnClickListener(this);
			mPrizeGetLayout.setVisibility(View.VISIBLE);
			mPrizeCodeLayout.setVisibility(View.GONE);
			// When no codes remain, the button shows the count text, turns gray and is disabled.
			// Its click listener is still set but never fires.
			if(bean.getGiftCodeCount().equals("0")){
				mPrizeGetBtn.setText(bean.getGiftCodeCountValue());
				mPrizeGetBtn.setBackgroundResource(R.drawable.btn_cacel_gray_round_bg);
				mPrizeGetBtn.setEnabled(false);
			}
		}else{
			mPrizeCodeFuZhiBtn.setOnClickListener(this);
			mPrizeCodeLabel.setText(bean.getGetCode().get(0).getCode());
			mPrizeCodeLayout.setVisibility(View.VISIBLE);
			mPrizeGetLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The userid header is sent only when a user is logged in. Success fills the views and marks
	 * the load as successful; failure shows the error state, which onRetry reloads from.
	 */
	private void loadDataFromServer() {
		Request request = new Request("gift/detail");
		if(MyApplication.getLoginUserId() != null){
			request.addHeader("userid", MyApplication.getLoginUserId());
		}
		request.put("id", prizeId);
		request.setCallback(new HaoXinCallBack<PrizeBean>(){

			@Override
			public void onSuccess(PrizeBean result) {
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
	public void onRetry() { //失败重载
		super.onRetry();
		loadDataFromServer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mPrizeGetBtn: //领取
			// A claim takes two checks: with no user, a login prompt appears; a user with an empty
			// username is sent to phone binding, and only otherwise is a code requested.
			if (MyApplication.getLoginUser() == null) {
				GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能领取礼包哦~！",
						"残忍拒绝", "马上登录", Constants.VALUE_PRIZE_DETAIL);
				fragment.show(getSupportFragmentManager(), "");
			} else {
				if (TextUtils.isEmpty(MyApplication.getLoginUser().getUsername())){
					Intent intent = new Intent(this,BindPhoneActivity.class);
					startActivity(intent);
				}else{
					getPrizeCodeFromServer();
				}
			}
			break;
		case R.id.mPrizeCodeFuZhiBtn: //复制
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
			// Copies whatever the code label currently shows, which is the first held code set by
			// initalizePrizeCode.
			ClipData clip = ClipData.newPlainText("simple text",mPrizeCodeLabel.getText().toString());  
			clipboard.setPrimaryClip(clip);  
			showToast("复制成功!");
			break;
		default:
			break;
		}
	}
	
	private void getPrizeCodeFromServer(){
		Request request = new Request("giftCode/getCode",Request.RequestMethod.POST);
		// The userid header is added without a null check because onClick only calls this after
		// confirming a logged-in user.
		request.addHeader("userid", MyApplication.getLoginUserId());
		request.put("giftID", prizeId);
		request.setCallback(new StringCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int resonpseCode = jsonObject.getInt("code");
					// Response code 0 triggers a fresh detail load so the panels reflect the new
					// claim; any other code shows the server's "error" text. Missing keys raise
					// JSONException, which shows a generic failure toast.
					if(resonpseCode == 0){
						loadDataFromServer();
					}else{
						String error = jsonObject.getString("error");
						showToast(error);
					}
					closeProgress();
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("领取失败!");
					closeProgress();
				}
			}

			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				closeProgress();
			}
		});
		// The progress dialog opens before the request and is closed on every path: success, error
		// code, bad JSON and network failure.
		showProgress("领取中..");
		request.execute();
	}
	
	
	/**
	 *   监控/拦截/屏蔽系统器按键消息
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int repeatCount = event.getRepeatCount();
		// Only the first back press saves the result and finishes. Repeats and all other keys
		// return true and are consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK && repeatCount==0){  
			saveStatus();
			finish();
			return false;
		}   
		return true;
	}

	
	public boolean isCanFinish() {
		saveStatus();
		return super.isCanFinish();
	}
	
	public void saveStatus() {
		Intent intent = new Intent();
		// Returns the caller's list position, or -1, with the latest remaining count, so the list
		// can update that row without reloading.
		intent.putExtra(Constants.KEY_POSITION, getIntent().getIntExtra(Constants.KEY_POSITION, -1));
		intent.putExtra(Constants.KEY_GIFTCOUNT, giftCount);
		setResult(RESULT_OK, intent);
	}
	
}
