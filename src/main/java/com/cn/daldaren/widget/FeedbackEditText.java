/*
 * Feedback input bar that reuses the talk editor layout with its like image hidden. Tapping send
 * passes the trimmed, non-empty text to the listener.
 */
package com.cn.daldaren.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.daldaren.R;

/**
 * 意见反馈输入栏
 */
public class FeedbackEditText extends LinearLayout implements View.OnClickListener {

	public interface OnTextSendListener {
		void onTextSend(String text);

		/**
		 * Part of the interface, but this class never calls it.
		 */
		void onZanClick(ImageView zanImg);
	}

	private EditText mTalkEdt;
	private OnTextSendListener listener;

	public FeedbackEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.widget_im_talk_editor_view, this);
		mTalkEdt = (EditText) findViewById(R.id.mTalkEdt);
		// Only the send label gets a click listener, so onClick handles just that view.
		findViewById(R.id.mTalkEditorSendLabel).setOnClickListener(this);
		// 反馈没有点赞
		findViewById(R.id.mTalkEditorEmoImg).setVisibility(View.GONE);
	}

	public void setOnTextSendListener(OnTextSendListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		String text = mTalkEdt.getText().toString().trim();
		// Blank text is dropped, and the field is not cleared here after sending.
		if (listener != null && text.length() > 0) {
			listener.onTextSend(text);
		}
	}
}
