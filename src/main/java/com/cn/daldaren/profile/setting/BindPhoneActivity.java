/*
 * Binds a phone number and password to the logged-in account in two server steps: request an SMS
 * code, then submit phone, code and password. When the code request succeeds, the code button is
 * disabled and a worker thread counts down. Each second it posts a message to the main-thread
 * handler, which updates the button text and re-enables the button at the end. A successful bind
 * stores the phone as the cached user's username, saves that user and closes the screen.
 */
package com.cn.daldaren.profile.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.db.UserBeanController;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.widget.PasswordView;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseTitleActivity implements View.OnClickListener {
	/**
	 * Message codes read by mHandler; CountDowning messages carry the remaining seconds in arg1.
	 */
	public static final int CountDownCompleted = 100;
	public static final int CountDowning = 200;
	private PasswordView mPasswordView;
	private Button mRetrieveNextBtn;
	private Button mRetrieveGetCodeBtn;
	private EditText mRetrieveCodeEdt;
	private EditText mRetrievePhoneEdt;
	private Thread countDownThread;
	/**
	 * A no-argument Handler uses the looper of the thread that builds the activity, so
	 * CountDownTask's button updates run there instead of on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int currentDownSize = msg.arg1;
			switch (msg.what) {
			case CountDownCompleted:
				mRetrieveGetCodeBtn.setText("获取验证码");
				mRetrieveGetCodeBtn.setEnabled(true);
				// The listener must be reattached here because a successful code request cleared
				// it.
				mRetrieveGetCodeBtn.setOnClickListener(BindPhoneActivity.this);
				break;
			case CountDowning:
				// For example, the first tick arrives with arg1 = 59, giving "59秒后重新获取".
				mRetrieveGetCodeBtn.setText(currentDownSize + "秒后重新获取");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_bind_phone);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mPasswordView = (PasswordView) findViewById(R.id.mPasswordView);
		mRetrieveNextBtn = (Button) findViewById(R.id.mRetrieveNextBtn);
		mRetrieveGetCodeBtn = (Button) findViewById(R.id.mRetrieveGetCodeBtn);
		mRetrieveCodeEdt = (EditText) findViewById(R.id.mRetrieveCodeEdt);
		mRetrievePhoneEdt = (EditText) findViewById(R.id.mRetrievePhoneEdt);

		mRetrieveNextBtn.setOnClickListener(this);
		mRetrieveGetCodeBtn.setOnClickListener(this);
	}

	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("绑定手机号");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The thread is only assigned after a successful code request, so it is null if no code
		// was sent. Interrupting it stops the countdown before it can post to the handler again.
		if (countDownThread != null) {
			countDownThread.interrupt();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRetrieveGetCodeBtn:
			// 获取验证码
			getCodeFromServer();
			break;
		case R.id.mRetrieveNextBtn:
			// 下一步
			requetNextFromServer();
			break;
		default:
			break;
		}
	}

	private void requetNextFromServer() {
		final String password = mPasswordView.getText();
		final String phone = mRetrievePhoneEdt.getText().toString();
		final String code = mRetrieveCodeEdt.getText().toString().trim();
		// Only the character count is checked, and the phone text is not trimmed.
		if (phone.length() != 11) {
			showToast("请输入11位数手机号码");
			return;
		}
		if (password.length() < 6) {
			showToast("登陆密码长度不能低于6位");
			return;
		}

		String url = "user/bindUsername";

		Request request = new Request(url, Request.RequestMethod.POST);
		request.put("username", phone);
		request.put("sourceKey", MyApplication.getOpenId());
		request.put("verifycode", code);
		request.put("password", password);

		request.setCallback(new StringCallback() {
			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				closeProgress();
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					// A result code of 0 means success. Any other value shows the server's "error"
					// text.
					if (code == 0) {
						UserBean loginUser = MyApplication.getLoginUser();
						loginUser.setUsername(phone);
						UserBeanController.addOrUpdate(loginUser);
						showToast("绑定成功!");
						finish();
					} else {
						showToast(jsonObject.getString("error"));
					}
					// Reached on both result branches, so the progress shown before execute is
					// always dismissed.
					closeProgress();
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("网络异常!");
					closeProgress();
				}
			}
		});
		showProgress("");
		request.execute();
	}

	private void getCodeFromServer() {
		// Skips new requests while a countdown is running.
		if (!mRetrieveGetCodeBtn.isEnabled()) {
			return;
		}

		final String phone = mRetrievePhoneEdt.getText().toString();
		if (phone.length() != 11) {
			showToast("请输入11位数手机号码");
			return;
		}
		// Created here but only started in onSuccess, so a failed request leaves countDownThread
		// unchanged.
		final Thread thread = new Thread(new CountDownTask());
		String url = "system/sendNote";

		Request request = new Request(url, Request.RequestMethod.POST);
		request.put("sendType", 3);
		request.put("telephone", phone);

		request.setCallback(new StringCallback() {
			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						mRetrieveGetCodeBtn.setOnClickListener(null);
						mRetrieveGetCodeBtn.setEnabled(false);
						// Set immediately because the first handler message only arrives after one
						// second.
						mRetrieveGetCodeBtn.setText("60秒后重新获取");
						countDownThread = thread;
						thread.start();
						showToast(jsonObject.getString("extraInfo"));
					} else {
						showToast(jsonObject.getString("error"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		request.execute();
	}

	public class CountDownTask implements Runnable {
		private int countDownSize = 60;

		@Override
		public void run() {
			// Each pass sleeps, decrements and posts, so 60 ticks run from 59 down to 0 before the
			// completion message resets the button.
			while (countDownSize != 0) {
				try {
					Thread.sleep(1000);
					countDownSize--;
					Message obtain = Message.obtain();
					obtain.what = CountDowning;
					obtain.arg1 = countDownSize;
					mHandler.sendMessage(obtain);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Returning here skips CountDownCompleted, so nothing is posted after
					// onDestroy interrupts the thread.
					return;
				}
			}
			mHandler.sendEmptyMessage(CountDownCompleted);
		}
	}

}
