/*
 * Shows a chat-style feedback thread. initializeData loads past messages from the
 * feedback/withSystemReply route, reverses them and binds them to MyChatAdapter. Text the user
 * sends goes through onTextSend to addFeedback, which posts it to feedback/add and appends the
 * returned message. chatList is shared by the activity and the adapter, so the adapter is rebuilt
 * whenever the field is replaced and only notified otherwise. The FIRST_FEEDBACK preference and
 * the in-memory isFirst decide whether a delayed system reply follows the first send, and back
 * navigation goes to HomeActivity when the screen was opened with isFromSplashActivity.
 */
package com.cn.daldaren.profile.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.jalvovia.volley.VolleyRequest;
import com.cn.jalvovia.volley.VolleyStringRequest;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.profile.entity.FeedbackBean;
import com.cn.daldaren.profile.entity.FeedbackChatBean;
import com.cn.daldaren.widget.FeedbackEditText;
import com.cn.daldaren.widget.RoundImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class FeedbackActivity extends BaseTitleActivity implements FeedbackEditText.OnTextSendListener{
	private static final String FEEDBACK_TAG = null;
	public static final int ME = 0;
	public static final int OTHER = 1;
	private FeedbackEditText mFeedbackContentEdt;
	Timer timer;
	/**
	 * View ids by sender: indexes 0 and 1 belong to the ME row, 2 and 3 to the OTHER row, and
	 * getView picks a pair with person*2.
	 */
	int[] to = { R.id.chatlist_image_me, R.id.chatlist_text_me,
			R.id.chatlist_image_other, R.id.chatlist_text_other };
	/**
	 * Row layouts indexed by sender type, 0 for ME and 1 for OTHER.
	 */
	int[] layout = { R.layout.chat_listitem_me, R.layout.chat_listitem_other };
	/**
	 * Replaced by the server list on a successful load; MyChatAdapter keeps its own reference, so
	 * a new adapter is created right after each replacement.
	 */
	ArrayList<FeedbackChatBean> chatList = new ArrayList<FeedbackChatBean>();
	private EditText mTalkEdt;
	public MyChatAdapter chatAdapter;
	private TextView generalTitleLabel;
	/**
	 * page and size are sent unchanged on every load, and pull-to-refresh is disabled, so only the
	 * first page of 15 is requested.
	 */
	private int page = 1;
	private int size = 15;
	private PullToRefreshListView chat_listview;
	private FeedbackBean feedbackBean = null;
	private RelativeLayout root_layout;
	/**
	 * Latch for the keyboard listener: true while the keyboard is hidden, cleared after one scroll
	 * adjustment once it shows.
	 */
	boolean canScrool;
	private boolean feedback_first;
	private boolean isFromSplashActivity;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences feedbackPreferences = getSharedPreferences(FEEDBACK_TAG, MODE_PRIVATE);
		
		//feedback_first为true代表第一次使用意见反馈
		feedback_first = feedbackPreferences.getBoolean("FIRST_FEEDBACK", true);
		// When set, back opens HomeActivity with initPosition 0 before finishing instead of only
		// closing.
		isFromSplashActivity = getIntent().getBooleanExtra("isFromSplashActivity", false);
		ImageView mBackImg = (ImageView) findViewById(R.id.back);
		mBackImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same navigation as the hardware back key in onKeyDown.
				if(isFromSplashActivity){
					Intent intent = new Intent(FeedbackActivity.this, HomeActivity.class);
					intent.putExtra("initPosition", 0);
					FeedbackActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
					finish();
				}else {
					finish();
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_feedback1);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first down event of a held key; returning true
		// consumes it so the default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(isFromSplashActivity){
				Intent intent = new Intent(FeedbackActivity.this, HomeActivity.class);
				intent.putExtra("initPosition", 0);
				FeedbackActivity.this.startActivity(intent);
				overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
				finish();
			}else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Adds the system reply bubble after a short delay. The timer task starts at 1 and posts 1, 0
	 * and so on every 500 ms; the handler ignores 1, so at the second tick the value 0 appends the
	 * bubble, scrolls to the end and cancels the timer. The Handler moves this work from the timer
	 * thread to the thread that created it.
	 */
	private void addSystemFeedback(){
		final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what<=0){
					FeedbackChatBean chatSystemBean = new FeedbackChatBean();
					chatSystemBean.setAvatar(feedbackBean.getExtraInfo().getSystemAvator());
					chatSystemBean.setType("1");
					chatSystemBean.setContent(feedbackBean.getExtraInfo().getSystemContent());
					chatList.add(chatSystemBean);
					chatAdapter.notifyDataSetChanged();
					// Selecting an index equal to the list size scrolls to the end.
					chat_listview.getRefreshableView().setSelection(chatList.size());
					if(msg.what == 0){
						timer.cancel();
					}
				}
			}
		};
		timer = new Timer();
		timer.schedule(new TimerTask() {
			int i = 1;
			@Override
			public void run() {
				Message message=new Message();
				message.what=i--;
				handler.sendMessage(message);
			}
		}, 0, 500);
		
		
	}
	/**
	 * On success the field chatList is replaced by the results in reversed order and a new adapter
	 * is bound. If any messages exist, a system bubble built from extraInfo is inserted at index
	 * 1, so [a, b, c] becomes [a, sys, b, c]. Empty results get no bubble.
	 */
	private void loadDataFromServer(){
		VolleyStringRequest<FeedbackBean> volleyStringRequest = new VolleyStringRequest<FeedbackBean>();
		volleyStringRequest.put("r", "feedback/withSystemReply");
		volleyStringRequest.put("page", page);
		volleyStringRequest.put("size", size);
		volleyStringRequest.put("isDaldaren", 1);
		volleyStringRequest.requestGet(this, FeedbackBean.class, new VolleyCallback<FeedbackBean>(this){

			@Override
			public void onSuccess(FeedbackBean response) {
				feedbackBean = response;
				chatList = feedbackBean.getResults();
				Log.i("info","chatList"+ chatList.size()+ feedbackBean.getExtraInfo().getSystemContent());
				Collections.reverse(chatList);
				chatAdapter = new MyChatAdapter(FeedbackActivity.this,
						chatList, layout, to);
				chat_listview.setAdapter(chatAdapter);
				chat_listview.getRefreshableView().setSelection(chatList.size());
				// Both branches insert the same bubble; the first-use branch also clears the flag
				// in memory and in preferences, so later sends skip the delayed system reply.
				if(feedback_first){
					if(chatList.size() > 0){
						//已经使用过意见反馈功能
						feedback_first = false;
						SharedPreferences feedbackPreferences = getSharedPreferences(FEEDBACK_TAG, MODE_PRIVATE);
						feedbackPreferences.edit().putBoolean("FIRST_FEEDBACK", false).commit();
						FeedbackChatBean chatSystemBean = new FeedbackChatBean();
						chatSystemBean.setAvatar(feedbackBean.getExtraInfo().getSystemAvator());
						chatSystemBean.setType("1");
						chatSystemBean.setContent(feedbackBean.getExtraInfo().getSystemContent());
						chatList.add(1, chatSystemBean);
						chatAdapter.notifyDataSetChanged();
						chat_listview.getRefreshableView().setSelection(chatList.size());
					}
				}else {
					if(chatList.size() > 0){
						FeedbackChatBean chatSystemBean = new FeedbackChatBean();
						chatSystemBean.setAvatar(feedbackBean.getExtraInfo().getSystemAvator());
						chatSystemBean.setType("1");
						chatSystemBean.setContent(feedbackBean.getExtraInfo().getSystemContent());
						chatList.add(1, chatSystemBean);
						chatAdapter.notifyDataSetChanged();
						chat_listview.getRefreshableView().setSelection(chatList.size());
					}
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				// Binding an adapter to the current list even on failure gives addFeedback an
				// adapter to notify when a message is sent later.
				chatAdapter = new MyChatAdapter(FeedbackActivity.this, chatList, layout, to);
				chat_listview.setAdapter(chatAdapter);
			}
		});
	}
	
	/**
	 * Rejects empty text with a toast; otherwise posts it as type 0 and shows a progress dialog
	 * until the callback closes it. On success the returned message is appended, the list scrolls
	 * to the end and the input is cleared.
	 */
	private void addFeedback(String content){
		if(TextUtils.isEmpty(content)){
			showToast("内容不能为空!");
			return;
		}
		VolleyRequest<RootBean<FeedbackChatBean>> volleyRequest = new VolleyRequest<RootBean<FeedbackChatBean>>();
		volleyRequest.put("r", "feedback/add");
		volleyRequest.put("content", content);
		volleyRequest.put("type", 0);
		volleyRequest.requestPost(this, FeedbackChatBean.class, new VolleyCallback<RootBean<FeedbackChatBean>>(this) {

			@Override
			public void onSuccess(RootBean<FeedbackChatBean> response) {
				FeedbackChatBean chatBean = response.getResults();
				chatList.add(chatBean);
				chatAdapter.notifyDataSetChanged();
				chat_listview.getRefreshableView().setSelection(chatList.size());
				closeProgress();
				mTalkEdt.setText("");
				// For a first-time user, a successful send persists the flag and, once per
				// activity instance and only if history has loaded, schedules the delayed system
				// reply. feedback_first itself stays true here, so isFirst is what stops repeats.
				if(feedback_first){
					SharedPreferences feedbackPreferences = getSharedPreferences(FEEDBACK_TAG, MODE_PRIVATE);
					feedbackPreferences.edit().putBoolean("FIRST_FEEDBACK", false).commit();
					if(isFirst && feedbackBean != null){
						isFirst = false;
						addSystemFeedback();
					}
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				closeProgress();
			}
		});
		showProgress("");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels pending requests in the shared queue whose tag matches these route strings.
		MyApplication.getHttpQueues().cancelAll("feedback/withSystemReply");
		MyApplication.getHttpQueues().cancelAll("feedback/add");
	}
	@Override
	public void initializeView() {
		super.initializeView();
		mFeedbackContentEdt = (FeedbackEditText) findViewById(R.id.mFeedbackContentEdt);
		generalTitleLabel = (TextView) findViewById(R.id.generalTitleLabel);
		generalTitleLabel.setTypeface(Typeface.DEFAULT_BOLD);
		chat_listview = (PullToRefreshListView) findViewById(R.id.chat_listview);
		chat_listview.setMode(PullToRefreshBase.Mode.DISABLED); // 禁用下拉刷新
		mTalkEdt = (EditText)mFeedbackContentEdt.findViewById(R.id.mTalkEdt);
		root_layout = (RelativeLayout)findViewById(R.id.root_layout);
		// Detects the soft keyboard by comparing the root view height with this layout's height.
		root_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				
				int heightDiff = root_layout.getRootView().getHeight()
						- root_layout.getHeight();
				if (heightDiff > 100) { // 如果超过100个像素，它可能是一个键盘
					// Runs once per keyboard opening: if the last visible position equals the list
					// size, the list is refreshed and kept at the bottom; otherwise that item is
					// re-selected to hold the position.
					if(canScrool){
						canScrool = false;
						Log.i("info", chat_listview.getRefreshableView().getLastVisiblePosition()+"item");
						int item = chat_listview.getRefreshableView().getLastVisiblePosition();
						//调用setSelection刷新
						if(item == chatList.size()){
							//已显示到最后一项，刷新后滚动到底部
							chatAdapter.notifyDataSetChanged();
							chat_listview.getRefreshableView().setSelection(chatList.size());
						}else{
							
							chat_listview.getRefreshableView().setSelection(item);
						}
					}
				} else {
					// Re-arms the latch when the keyboard hides, e.g. at a height difference of 0.
					if(!canScrool){
						canScrool = true;
					}
				}
			}
		});
		// Text typed in FeedbackEditText reaches onTextSend.
		mFeedbackContentEdt.setOnTextSendListener(this);
	}
	

	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("意见反馈");
		loadDataFromServer();
		
	}
	
	/**
	 * Limits the delayed system reply to one per activity instance.
	 */
	boolean isFirst = true;
	@Override
	public void onTextSend(final String msg) {
			addFeedback(msg);
		
	}

	@Override
	public void onZanClick(ImageView zanImg) {
		
	}

	/**
	 * Wraps the list reference given at construction, so appends by the activity show after
	 * notifyDataSetChanged, but replacing the activity's field needs a new adapter.
	 */
	private class MyChatAdapter extends BaseAdapter {

		Context context = null;
		ArrayList<FeedbackChatBean> chatList = null;
		int[] to;
		int[] layout;

		public MyChatAdapter(Context context, ArrayList<FeedbackChatBean> chatList,
				int[] layout, int[] to) {
			this.context = context;
			this.chatList = chatList;
			this.layout = layout;
			this.to = to;
			
		}

		@Override
		public int getCount() {
			return chatList.size();
		}

		@Override
		public Object getItem(int position) {
			return chatList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 改写BaseAdapter的getView方法,实现自定义的样式
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获得需要显示的数据
			final FeedbackChatBean feedbackChatBean = chatList.get(position);
			// Type "0" is the user (ME) and "1" the other side, system bubbles included; e.g. type
			// 1 inflates layout[1] and looks up to[2] and to[3].
			final int person = Integer.parseInt(feedbackChatBean.getType());
			// Each row is inflated fresh: convertView is not reused and the holder lives only for
			// this call.
			ViewHolder holder = new ViewHolder();
			View v = LayoutInflater.from(context).inflate(
					layout[person == ME ? 0 : 1], null);
			holder.imageView = (RoundImageView) v.findViewById(to[person * 2 + 0]);
			holder.textView = (TextView) v.findViewById(to[person * 2 + 1]);
			if(person == ME){
				// The user's own rows show the login user's image, or the logo when nobody is
				// logged in.
				if(MyApplication.getLoginUser() == null){
					holder.imageView.setImageResource(R.drawable.ic_logo);
				}else {
					imageLoader.displayImage(MyApplication.getLoginUser().getImages(), holder.imageView);
				}
			}else {
				holder.imageView.setImageResource(R.drawable.ic_logo);
			}
			holder.textView.setText(feedbackChatBean.getContent());
			return v;
		}
		class ViewHolder {
			public RoundImageView imageView = null;
			public TextView textView = null;
		}
	}
	protected void addTextToList(String msg, int person) {
	}
}
