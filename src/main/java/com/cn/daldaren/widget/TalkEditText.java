/*
 * Comment input bar inflated from widget_im_talk_editor_view with a send label and a like image.
 * Send passes trimmed, non-empty text to the listener. A like tap passes the image view so the
 * listener can change it. The other methods set text and hint, show the keyboard, and hide the bar
 * along with the keyboard.
 */
package com.cn.daldaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.daldaren.R;

/**
 * 评论输入栏：发送、点赞
 */
public class TalkEditText extends LinearLayout implements View.OnClickListener {

	public interface OnTextSendListener {
		void onTextSend(String text);

		void onZanClick(ImageView zanImg);
	}

	private EditText mTalkEdt;
	private ImageView mTalkEditorEmoImg;
	private OnTextSendListener listener;

	public TalkEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.widget_im_talk_editor_view, this);
		mTalkEdt = (EditText) findViewById(R.id.mTalkEdt);
		mTalkEditorEmoImg = (ImageView) findViewById(R.id.mTalkEditorEmoImg);
		findViewById(R.id.mTalkEditorSendLabel).setOnClickListener(this);
		mTalkEditorEmoImg.setOnClickListener(this);
	}

	public void setOnTextSendListener(OnTextSendListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, both buttons do nothing.
		if (listener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.mTalkEditorSendLabel:
			String text = mTalkEdt.getText().toString().trim();
			// Blank input is ignored, and the field keeps its text either way.
			if (text.length() > 0) {
				listener.onTextSend(text);
			}
			break;
		case R.id.mTalkEditorEmoImg:
			listener.onZanClick(mTalkEditorEmoImg);
			break;
		}
	}

	public void hiddenZan() {
		// GONE removes the like image from the layout, so it takes no space.
		mTalkEditorEmoImg.setVisibility(View.GONE);
	}

	public void setText(String text) {
		mTalkEdt.setText(text);
	}

	public void setHintText(String hint) {
		mTalkEdt.setHint(hint);
	}

	public void showSoftInput() {
		// Focus comes first so the keyboard opens for this field.
		mTalkEdt.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mTalkEdt, InputMethodManager.SHOW_IMPLICIT);
	}

	public void showTalkEditSoftInput() {
		// The bar is made visible before its field is focused and the keyboard requested.
		setVisibility(View.VISIBLE);
		showSoftInput();
	}

	/** 收起键盘和输入栏 */
	public void hideInputSoft() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTalkEdt.getWindowToken(), 0);
		setVisibility(View.GONE);
	}
}
