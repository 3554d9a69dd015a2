/*
 * Wraps an EditText and an image inflated from widget_password_view. getText returns the raw typed
 * text, and each tap on the image switches between masked and plain display.
 */
package com.cn.daldaren.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.daldaren.R;

/**
 * 密码输入框，带显示/隐藏切换
 */
public class PasswordView extends LinearLayout implements View.OnClickListener {

	private EditText mPasswordValueEdt;
	private ImageView mPasswordStatuImg;

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.widget_password_view, this);
		mPasswordValueEdt = (EditText) findViewById(R.id.mPasswordValueEdt);
		mPasswordStatuImg = (ImageView) findViewById(R.id.mPasswordStatuImg);
		mPasswordStatuImg.setOnClickListener(this);
	}

	public String getText() {
		return mPasswordValueEdt.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// 切换显示/隐藏密码
		boolean show = !mPasswordStatuImg.isSelected();
		// The image's selected state records the mode: selected means the password is shown in
		// plain text.
		mPasswordStatuImg.setSelected(show);
		mPasswordValueEdt.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance());
		// Puts the cursor back at the end after the display mode switches.
		mPasswordValueEdt.setSelection(mPasswordValueEdt.length());
	}
}
