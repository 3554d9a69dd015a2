/*
 * Logs a user in either with an 11-character phone number and a password or through QQ, Weibo or
 * WeChat authorization from the social SDK. Both paths build a POST to "user/login" and hand it to
 * sendLogin. On success, sendLogin saves the user in MyApplication and the local database, sets
 * RESULT_OK and finishes, so the starting screen can tell whether login succeeded. The action
 * extra from the launching Intent is passed unchanged to the registration screen.
 */
package com.cn.daldaren.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.Constants;
import com.android.lib.utilities.MD5Utils;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.db.UserBeanController;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.profile.setting.RetrievePasswordActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 
 * Activity:登录服务（手机号+密码，QQ/微博/微信）
 * 
 */
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener {

	// ---------------------------------------------------------UI vars---------------------------------------------------
	private EditText mLoginUserNameEdt;
	private EditText mLoginPasswordEdt;
	private Button mLoginSubmitBtn;
	// ---------------------------------------------------------Logic vars---------------------------------------------------
	private int action;
	/**
	 * The social SDK's service, which runs the third-party authorization in doOauthLogin.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mLoginUserNameEdt = (EditText) findViewById(R.id.mLoginUserNameEdt);
		mLoginPasswordEdt = (EditText) findViewById(R.id.mLoginPasswordEdt);
		mLoginSubmitBtn = (Button) findViewById(R.id.mLoginSubmitBtn);
		mLoginSubmitBtn.setOnClickListener(this);
		findViewById(R.id.mRegisterBtn).setOnClickListener(this);
		findViewById(R.id.mRetrievePasswordLabel).setOnClickListener(this);
		findViewById(R.id.mLoginQQ).setOnClickListener(this);
		findViewById(R.id.mLoginWeiBo).setOnClickListener(this);
		findViewById(R.id.mLoginWeiXin).setOnClickListener(this);
	}

	@Override
	public void initializeData() {
		super.initializeData();
		action = getIntent().getIntExtra(Constants.KEY_ACTION, -1);
		setTitle("登录");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mLoginSubmitBtn:
			doLogin();
			break;
		case R.id.mRegisterBtn:
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra(Constants.KEY_ACTION, action);
			startActivity(intent);
			break;
		case R.id.mRetrievePasswordLabel:
			startActivity(new Intent(this, RetrievePasswordActivity.class));
			break;
		case R.id.mLoginQQ:
			doOauthLogin(SHARE_MEDIA.QQ, 2);
			break;
		case R.id.mLoginWeiBo:
			doOauthLogin(SHARE_MEDIA.SINA, 3);
			break;
		case R.id.mLoginWeiXin:
			doOauthLogin(SHARE_MEDIA.WEIXIN, 4);
			break;
		default:
			break;
		}
	}

	// ---------------------------------------------------------Logic Method---------------------------------------------------

	private void doLogin() {
		String username = mLoginUserNameEdt.getText().toString().trim();
		// Both fields are trimmed, so surrounding spaces are not part of the username or the
		// hashed password.
		String password = mLoginPasswordEdt.getText().toString().trim();

		// Only the length is checked, after trimming; a 10- or 12-character entry is rejected
		// before any request is sent.
		if (username.length() != 11) {
			showToast("手机号码为11位!");
			return;
		}

		if (TextUtils.isEmpty(password)) {
			showToast("密码不能为空!");
			return;
		}

		Request request = new Request("user/login", Request.RequestMethod.POST);
		request.put("username", username);
		// The request carries the MD5 hex of the password, not the typed text.
		request.put("password", MD5Utils.md5(password));
		sendLogin(request);
	}

	/**
	 * 第三方授权，拿到 uid 后登录
	 * 
	 * @param logintype 2 QQ, 3 新浪微博, 4 微信
	 */
	private void doOauthLogin(SHARE_MEDIA platform, final int logintype) {
		mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A null bundle or a missing or empty uid is treated as a failed authorization,
				// and no login request is sent.
				String uid = value == null ? null : value.getString("uid");
				if (TextUtils.isEmpty(uid)) {
					showToast("授权失败!");
					return;
				}
				// The open id is stored before the login request, so it is kept even if that
				// request then fails.
				MyApplication.setOpenId(uid);
				Request request = new Request("user/login", Request.RequestMethod.POST);
				// Third-party login sends the platform uid as sourceKey together with the platform
				// code, in place of a username and password.
				request.put("sourceKey", uid);
				request.put("logintype", logintype);
				sendLogin(request);
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				showToast("授权取消");
			}
		});
	}

	private void sendLogin(Request request) {
		request.setCallback(new HaoXinCallBack<UserBean>() {

			@Override
			public void onSuccess(UserBean t) {
				// Both callbacks close the progress dialog first, since sendLogin opens it before
				// every request.
				closeProgress();
				MyApplication.saveLoginUser(t);
				UserBeanController.addOrUpdate(t);
				// RESULT_OK tells the screen that started this one that a user is now logged in.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(AppException strMsg) {
				closeProgress();
				handlerAppException(strMsg);
			}
		});
		// The dialog is shown before execute, so each callback has an open dialog to close.
		showProgress("登录中...");
		request.execute();
	}
}
