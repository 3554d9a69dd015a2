/*
 * Runs the first step of password retrieval: the user requests an SMS code for a phone number,
 * then submits the number and code for checking. A successful send disables the code button and
 * starts CountDownTask on its own thread. The task posts ticks to mHandler, so the button text
 * changes on the handler's thread, and on completion the button is enabled again. A successful
 * check stores username and verifycode in the host RetrievePasswordActivity and moves it to its
 * step three, so this fragment must be hosted by that activity.
 */
package com.cn.daldaren.profile.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.android.lib.utilities.ProgressDialogUtils;
import com.cn.daldaren.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrievePasswordOneFragment extends BaseImageloaderSupportFragment implements View.OnClickListener{
	private EditText mRetrieveCodeEdt;
	private EditText mRetrievePhoneEdt;
	private Button mRetrieveNextBtn;
	private Button mRetrieveGetCodeBtn;
	/**
	 * Bound to the looper of the thread that creates the fragment; arg1 carries the seconds left
	 * for CountDowning.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
				int currentDownSize = msg.arg1;
				switch (msg.what) {
				case CountDownCompleted:
					mRetrieveGetCodeBtn.setText("获取验证码");
					mRetrieveGetCodeBtn.setEnabled(true);
					// Reattaches the listener removed when the countdown began.
					mRetrieveGetCodeBtn.setOnClickListener(RetrievePasswordOneFragment.this);
					break;
				case CountDowning:
					mRetrieveGetCodeBtn.setText(currentDownSize+"秒后重新获取");
					break;

				default:
					break;
				}
		};
	};
	public static final int CountDownCompleted = 100;
	public static final int CountDowning = 200;
	private Thread countDownThread;
	

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_profile_retrieve_password_one;
	}
	@Override
	public void initializeView(View view) {
		mRetrieveNextBtn = (Button) view.findViewById(R.id.mRetrieveNextBtn);
		mRetrieveGetCodeBtn = (Button) view.findViewById(R.id.mRetrieveGetCodeBtn);
		mRetrieveCodeEdt = (EditText) view.findViewById(R.id.mRetrieveCodeEdt);//验证码
		mRetrievePhoneEdt = (EditText) view.findViewById(R.id.mRetrievePhoneEdt);//手机号
		mRetrieveNextBtn.setOnClickListener(this);
		mRetrieveGetCodeBtn.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Interrupting makes CountDownTask return from its sleep without posting completion, so
		// the button is not updated after the view is gone.
		if (countDownThread != null) {
			countDownThread.interrupt();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mRetrieveNextBtn:
			requetNextFromServer();
			break;
		case R.id.mRetrieveGetCodeBtn:
			getCodeFromServer();
			break;
		}
	}
	/**
	 * Sends the phone as typed and the trimmed code to user/checkVerifycode. The progress dialog
	 * is shown before execute and closed in the success, parse-error and failure paths. A JSON
	 * code of 0 means the code is accepted; otherwise the reply's error text is shown.
	 */
	private void requetNextFromServer(){
		final String phone = mRetrievePhoneEdt.getText().toString();//获取输入的电话号码
		final String code = mRetrieveCodeEdt.getText().toString().trim();//获取输入的验证码
		Request request = new Request("user/checkVerifycode",Request.RequestMethod.POST);
		request.put("username", phone);//输入的电话号码
		request.put("verifycode", code);//输入的验证码
		request.setCallback(new StringCallback(){
			@Override
			public void onSuccess(String result) {
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					int resultCode = jsonObject.getInt("code");
					if(resultCode == 0){
						((RetrievePasswordActivity) getActivity()).put("username", phone);
						((RetrievePasswordActivity) getActivity()).put("verifycode", code);
						((RetrievePasswordActivity) getActivity()).nextFragment(RetrievePasswordActivity.three);	
					}else{
						showToast(jsonObject.getString("error"));
					}
					ProgressDialogUtils.closeProgressDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("网络异常!");
					ProgressDialogUtils.closeProgressDialog();
				}
			}
			
			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				ProgressDialogUtils.closeProgressDialog();
			}
			
		});
		ProgressDialogUtils.showProgressDialog(getActivity(), "");
		request.execute();
	}
	 
	private void getCodeFromServer() {
		// The button is disabled during the countdown, so taps then do nothing.
		if(mRetrieveGetCodeBtn.isEnabled()){
			String phone = mRetrievePhoneEdt.getText().toString();
			// Only the untrimmed length is checked, so 11 digits with a trailing space count as 12
			// characters and are rejected.
			if(phone.length() != 11){
				showToast("请输入11位数手机号码");
			}else{
				// Created before the request but started only when the reply code is 0, and kept
				// in countDownThread so onDestroyView can interrupt it.
				final Thread thread = new Thread(new CountDownTask());
				Request request = new Request("system/sendNote", Request.RequestMethod.POST);//发送验证码的请求连接
				request.put("sendType", 2);//sendType填 2为密码
				request.put("telephone", phone);//填用户的手机号
				request.setCallback(new StringCallback(){
					public void onSuccess(String result) {
						if (getActivity() == null) {
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("code");
							if(code == 0){
								mRetrieveGetCodeBtn.setOnClickListener(null);
								mRetrieveGetCodeBtn.setEnabled(false);
								// Set now because the first tick arrives only after one second.
								mRetrieveGetCodeBtn.setText("60秒后重新获取");
								countDownThread = thread;
								thread.start();
								showToast(jsonObject.getString("extraInfo"));
							}else{
								showToast(jsonObject.getString("error"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(AppException exception) {
						handlerAppException(exception);
					}
					
				});
				request.execute();
			}
		}
		
	}
	/**
	 * Counts from 60 down to 0 at one second per step, posting each new value (59 first, 0 after
	 * 60 seconds) and then CountDownCompleted.
	 */
	public class CountDownTask implements Runnable{
		private int countDownSize = 60;
		
		@Override
		public void run() {
			while(countDownSize != 0){
				try {
					Thread.sleep(1000); //暂停1000毫秒  即1秒
					countDownSize -- ;
					Message msg = Message.obtain();
					msg.what = CountDowning;
					msg.arg1 = countDownSize ;
					mHandler.sendMessage(msg);//发送消息
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
			mHandler.sendEmptyMessage(CountDownCompleted); //发送 空消息  提示计时完毕
		}
	}
}
