/*
 * Edits one text value, either a nickname or a signature, for a caller that starts it for a
 * result. The current value and the field type arrive in the intent, and the type sets the length
 * limit. The button returns the text under KEY_RESPONSE_VALUE with RESULT_OK.
 */
package com.cn.daldaren.profile;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.utilities.Constants;
import com.cn.daldaren.R;

public class ValueUpdateActivity extends BaseTitleActivity implements
		View.OnClickListener {

	// ---------------------------------------------------------UI
	// vars---------------------------------------------------
	private EditText mUserInfoNickEdt;
	// ---------------------------------------------------------Local
	// vars---------------------------------------------------
	private int updateType;
	/**
	 * Field types passed as KEY_UPDATE_TYPE: NICK has a 10-character limit and rejects empty text,
	 * and NOTE has a 200-character limit.
	 */
	public static final int NICK = 2;
	public static final int NOTE = 1;
	// ---------------------------------------------------------Override
	// Method---------------------------------------------------
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_userinfo_nick_editor);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		findViewById(R.id.mUserInfoNickIBtn).setOnClickListener(this);

		mUserInfoNickEdt = (EditText) findViewById(R.id.mUserInfoNickEdt);

	}

	@Override
	public void initializeData() {
		super.initializeData();
		// A missing type falls back to NICK.
		updateType = getIntent().getIntExtra(Constants.KEY_UPDATE_TYPE, NICK);
		String value = getIntent().getStringExtra(Constants.KEY_LABEL);
		mUserInfoNickEdt.setText(value);
		Editable etext = mUserInfoNickEdt.getText();
	    // Places the cursor after the preset text.
	    Selection.setSelection(etext, etext.length()); 
		
		switch (updateType) {
		case NOTE:
			// The filters are set after setText, so a preset value longer than the limit is not
			// cut; only later edits are capped.
			mUserInfoNickEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200)});
			break;
		case NICK:
			mUserInfoNickEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10)});
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The text is returned untrimmed, and an empty signature is allowed.
		String nick = mUserInfoNickEdt.getText().toString();
		if(TextUtils.isEmpty(nick) && updateType == NICK){
			showToast("昵称不能为空!");
			return ;
		}
		Intent data = new Intent();
		data.putExtra(Constants.KEY_RESPONSE_VALUE, nick);
		setResult(RESULT_OK,data);
		finish();
	}
}
