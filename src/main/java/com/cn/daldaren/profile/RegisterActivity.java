/*
 * Registers a new account by phone number in two steps: the user first requests an SMS
 * verification code, then submits the phone number, that code and an MD5 hash of the password. A
 * successful code request disables the code button and starts a background thread that counts down
 * from 60 seconds. The thread posts each tick to mHandler, which relabels the button and
 * re-enables it when the count reaches zero. A successful registration stores the returned user in
 * application state and the local database, then opens a screen chosen by the action extra read in
 * initializeData.
 */
package com.cn.daldaren.profile;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.android.lib.utilities.Constants;
import com.android.lib.utilities.MD5Utils;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.db.UserBeanController;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.prize.PrizeDetailActivity;
import com.cn.daldaren.profile.entity.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * Activity:注册服务
 * 
 */
public class RegisterActivity extends BaseTitleActivity implements
		View.OnClickListener {

	// ---------------------------------------------------------UI vars---------------------------------------------------
	private EditText mRegisterUNameEdt;
	private EditText mRegisterPassWordEdt;
	private Button mRegisterGetCodeBtn;
	private EditText mRegisterIdentifyingCodeEdt;
	private Button mRegisterBtn;
	/**
	 * Underlined text button that only finishes this activity; it does not start any screen
	 * itself.
	 */
	private Button to_login;
	// ---------------------------------------------------------Logic vars---------------------------------------------------

	public final static int CountDownCompleted = 100;
	public final static int CountDowning = 200;
	/**
	 * Launch-intent extra that picks where handlerRegister goes after success; it is -1 when the
	 * extra is absent.
	 */
	private int action;

	/**
	 * A no-argument Handler binds to the looper of the thread that builds it, here the UI thread,
	 * so the countdown thread can change the button only through this handler.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int currentDownSize = msg.arg1;

			switch (msg.what) {
			case CountDownCompleted:
				mRegisterGetCodeBtn.setText("获取验证码");
				mRegisterGetCodeBtn.setEnabled(true);
				// The listener is attached again because a successful code request cleared it.
				mRegisterGetCodeBtn.setOnClickListener(RegisterActivity.this);
				break;
			case CountDowning:
				mRegisterGetCodeBtn.setText(currentDownSize + "秒后重新获取");
				break;

			default:
				break;
			}
		};
	};

	// ---------------------------------------------------------Override
	// Method---------------------------------------------------
	@Override
	public void setContentView() {
		setContentView(R.layout.layout_register_update);
	}

	@Override
	public void initializeView() {
		super.initializeView();

		mRegisterIdentifyingCodeEdt = (EditText) findViewById(R.id.mRegisterIdentifyingCodeEdt);
		mRegisterPassWordEdt = (EditText) findViewById(R.id.mRegisterPassWordEdt);
		mRegisterUNameEdt = (EditText) findViewById(R.id.mRegisterUNameEdt);
		mRegisterGetCodeBtn = (Button) findViewById(R.id.mRegisterGetCodeBtn);
		mRegisterBtn = (Button) findViewById(R.id.mRegisterBtn);
		to_login = (Button) findViewById(R.id.to_login);
		mRegisterGetCodeBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		to_login.setOnClickListener(this);
		to_login.setText(Html.fromHtml("<u>已有账号登陆</u>"));
	}

	@Override
	public void initializeData() {
		super.initializeData();
		action = getIntent().getIntExtra(Constants.KEY_ACTION, -1);
		setTitle("注册");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRegisterGetCodeBtn:
			getCodeFromServer();
			break;
		case R.id.mRegisterBtn:
			doRegister();
			break;
		case R.id.to_login:
			finish();
			break;
		default:
			break;
		}
	}

	// ---------------------------------------------------------Logic Method---------------------------------------------------

	public class CountDownTask implements Runnable {
		private int countDownSize = 60;

		@Override
		public void run() {

			// Starting from 60, the loop posts 60 CountDowning messages (59 down to 0) and then
			// one CountDownCompleted. An interrupted sleep skips that tick's decrement, which adds
			// a second.
			while (countDownSize != 0) {

				try {
					Thread.sleep(1000);
					countDownSize--;
					Message downMessage = Message.obtain();
					downMessage.what = CountDowning;
					downMessage.arg1 = countDownSize;
					mHandler.sendMessage(downMessage);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			mHandler.sendEmptyMessage(CountDownCompleted);
		}
	}

	/**
	 * The only check is that the trimmed input is 11 characters long; the characters themselves
	 * are not checked to be digits.
	 */
	private void getCodeFromServer() {
		final String username = mRegisterUNameEdt.getText().toString().trim();

		if (username.length() != 11) {
			showToast("手机号码为11位!");
			return;
		}

		Request request = new Request("system/sendNote", Request.RequestMethod.POST);
		request.put("sendType", 1);
		request.put("telephone", username);
		request.setCallback(new StringCallback() {

			@Override
			public void onSuccess(String t) {

				try {
					JSONObject jsonObject = new JSONObject(t);

					int code = jsonObject.getInt("code");
					// A code of 0 counts as success. The button loses its listener and is
					// disabled, so no second request can start until the countdown re-enables it.
					if (code == 0) {
						mRegisterGetCodeBtn.setOnClickListener(null);
						mRegisterGetCodeBtn.setEnabled(false);
						mRegisterGetCodeBtn.setText("60秒后重新获取");
						new Thread(new CountDownTask()).start();

						showToast(jsonObject.getString("extraInfo"));
					} else {
						// Any other code shows the server's error text. A missing field throws
						// JSONException, which is only printed.
						showToast(jsonObject.getString("error"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(AppException strMsg) {
				handlerAppException(strMsg);
			}
		});
		request.execute();
	}

	/**
	 * The checks run in order (phone length, password, code), and the first one that fails shows a
	 * toast and stops.
	 */
	private void doRegister() {
		String mRegisterPSWS = mRegisterPassWordEdt.getText().toString().trim();
		String username = mRegisterUNameEdt.getText().toString().trim();
		String verifycode = mRegisterIdentifyingCodeEdt.getText().toString()
				.trim();

		if (username.length() != 11) {
			showToast("手机号码为11位!");
			return;
		}

		if (TextUtils.isEmpty(mRegisterPSWS)) {
			showToast("密码不能为空!");
			return;
		}

		if (TextUtils.isEmpty(verifycode)) {
			showToast("验证码不能为空!");
			return;
		}

		Request request = new Request("user/add", Request.RequestMethod.POST);
		request.put("username", username);
		request.put("verifycode", verifycode);
		// The password is hashed after trimming, so leading and trailing spaces never reach the
		// hash.
		request.put("password", MD5Utils.md5(mRegisterPSWS));
		request.setCallback(new HaoXinCallBack<UserBean>() {

			@Override
			public void onSuccess(UserBean t) {
				// The session and the database row are saved before handlerRegister navigates, so
				// the next screen can read the new user.
				MyApplication.saveLoginUser(t);
				UserBeanController.addOrUpdate(t);
				closeProgress();
				handlerRegister();
			}

			@Override
			public void onFailure(AppException strMsg) {
				handlerAppException(strMsg);
				closeProgress();
			}
		});
		// The progress dialog is shown before execute and closed in both callbacks.
		showProgress("登录中...");
		request.execute();
	}

	/**
	 * This activity is not finished after navigation. Any action value other than the three
	 * listed, including -1, leads to HomeActivity.
	 */
	private void handlerRegister() {

		switch (action) {
		case Constants.VALUE_INFORMATION_DETAIL:
			startActivity(new Intent(this, InformationDetailActivity.class));
			break;
		case Constants.VALUE_PRIZE_DETAIL:
			startActivity(new Intent(this, PrizeDetailActivity.class));
			break;
		case Constants.VALUE_NOTIFY_LIST:
			startActivity(new Intent(this, ProfileNotifyTabListActivity.class));
			break;
		default:
			startActivity(new Intent(this, HomeActivity.class));
			break;
		}
	}
}
