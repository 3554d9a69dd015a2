/*
 * Sets the new password in password recovery. It checks the length, then posts the MD5 hash
 * together with the username and verification code held by the host activity. A progress dialog
 * covers the request and is closed in both callbacks. Code 0 finishes the activity; any other code
 * shows the server's error text.
 */
package com.cn.daldaren.profile.setting;

import android.view.View;
import android.widget.Button;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.Request;
import com.android.lib.http.StringCallback;
import com.android.lib.utilities.MD5Utils;
import com.android.lib.utilities.ProgressDialogUtils;
import com.cn.daldaren.R;
import com.cn.daldaren.widget.PasswordView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 找回密码：设置新密码
 */
public class RetrievePasswordThreeFragment extends BaseImageloaderSupportFragment implements View.OnClickListener {
	private PasswordView mPasswordView;
	private Button mCompleteBtn;

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_profile_retrieve_password_three;
	}

	@Override
	public void initializeView(View view) {
		mPasswordView = (PasswordView) view.findViewById(R.id.mPasswordView);
		mCompleteBtn = (Button) view.findViewById(R.id.mCompleteBtn);
		mCompleteBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mCompleteBtn:
			resetPassword();
			break;
		}
	}

	private void resetPassword() {
		String password = mPasswordView.getText();
		// Checked on the raw text, so spaces count toward the six characters.
		if (password.length() < 6) {
			showToast("密码长度不能低于6位");
			return;
		}
		// The host must be RetrievePasswordActivity, and its map supplies username and verifycode.
		Map<String, String> info = ((RetrievePasswordActivity) getActivity()).getPasswordInfo();
		Request request = new Request("user/resetPassword", Request.RequestMethod.POST);
		request.put("username", info.get("username"));
		request.put("verifycode", info.get("verifycode"));
		// Only the MD5 digest is sent as the password field, not the typed text.
		request.put("password", MD5Utils.md5(password));
		request.setCallback(new StringCallback() {
			@Override
			public void onSuccess(String result) {
				ProgressDialogUtils.closeProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A missing code or error key throws JSONException. It is only printed, and
					// the screen stays as it is.
					if (jsonObject.getInt("code") == 0) {
						showToast("密码修改成功!");
						getActivity().finish();
					} else {
						showToast(jsonObject.getString("error"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				ProgressDialogUtils.closeProgressDialog();
			}
		});
		// The dialog is shown before execute, so it exists before either callback closes it.
		ProgressDialogUtils.showProgressDialog(getActivity(), "");
		request.execute();
	}
}
