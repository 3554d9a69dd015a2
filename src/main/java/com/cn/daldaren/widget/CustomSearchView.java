/*
 * Search bar that inflates its own input box, clear button, cancel button and history list, with
 * history read from SearchHistoryBeanController. Every text change reloads the stored history into
 * the list. Searching from the keyboard or tapping a history entry trims the text, saves it with
 * the current time, hides the list and keyboard, then passes the text to the OnSearchListener.
 * Clearing history deletes the stored records and hides the list.
 */
package com.cn.daldaren.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daldaren.R;
import com.cn.daldaren.db.SearchHistoryBeanController;
import com.cn.daldaren.home.SearchHistoryBean;

import java.util.ArrayList;

/**
 * 首页搜索栏：输入框、搜索历史
 */
public class CustomSearchView extends LinearLayout implements View.OnClickListener {

	/**
	 * Cancel arrives as onSearchClick with the clicked view's id; submitted searches arrive as
	 * onSearchAction with trimmed text.
	 */
	public interface OnSearchListener {
		void onSearchClick(int v_id);

		void onSearchAction(String s);
	}

	/** 搜索历史 */
	public LinearLayout llayout_listview;
	private EditText mSearchEdt;
	private View iv_delete_text;
	private ArrayAdapter<String> historyAdapter;
	private OnSearchListener listener;

	public CustomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.layout_searchview, this);
		mSearchEdt = (EditText) findViewById(R.id.mSearchEdt);
		iv_delete_text = findViewById(R.id.iv_delete_text);
		llayout_listview = (LinearLayout) findViewById(R.id.llayout_listview);
		ListView listView = (ListView) findViewById(R.id.listView);
		// Rows use layout_search_history with the text in search_text; the adapter starts empty
		// until showHistory fills it.
		historyAdapter = new ArrayAdapter<String>(context, R.layout.layout_search_history, R.id.search_text);
		listView.setAdapter(historyAdapter);

		iv_delete_text.setOnClickListener(this);
		findViewById(R.id.mCancelSearch).setOnClickListener(this);
		findViewById(R.id.mClearSearchHistory).setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String text = historyAdapter.getItem(position);
				// Setting the text fires afterTextChanged, which reloads the history just before
				// search hides it again.
				mSearchEdt.setText(text);
				mSearchEdt.setSelection(text.length());
				search(text);
			}
		});
		mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the keyboard's search action or a hardware Enter key, counting Enter
				// only on ACTION_DOWN so one press searches once, not on both down and up.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					search(mSearchEdt.getText().toString());
					return true;
				}
				return false;
			}
		});
		mSearchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while there is text.
				iv_delete_text.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				// The list is reloaded from storage on every change and is not filtered by the
				// typed text, so it shows whenever any history exists.
				showHistory();
			}
		});
	}

	public void setOnSearchListener(OnSearchListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_delete_text:
			// Clearing fires afterTextChanged, which hides this button and reloads the history
			// list.
			mSearchEdt.setText("");
			break;
		case R.id.mClearSearchHistory:
			// Storage is emptied first, then the on-screen list, so the next text change finds
			// nothing to show.
			SearchHistoryBeanController.deleteAll();
			historyAdapter.clear();
			llayout_listview.setVisibility(View.GONE);
			break;
		case R.id.mCancelSearch:
			if (listener != null) {
				// Without a listener, cancel does nothing.
				listener.onSearchClick(v.getId());
			}
			break;
		}
	}

	/** 输入时列出搜索历史 */
	private void showHistory() {
		ArrayList<SearchHistoryBean> beans = SearchHistoryBeanController.queryAll();
		historyAdapter.clear();
		// A null result counts as no history.
		if (beans != null) {
			for (SearchHistoryBean bean : beans) {
				historyAdapter.add(bean.getSearch_text());
			}
		}
		// The list is visible only when it holds at least one entry.
		llayout_listview.setVisibility(historyAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/** 保存搜索历史并搜索，空内容不搜索 */
	private void search(String text) {
		// Example: "  cat " is searched and stored as "cat"; input that is only whitespace does
		// nothing.
		text = text.trim();
		if (text.length() == 0) {
			return;
		}
		// The current time in milliseconds is stored as a string next to the text.
		SearchHistoryBeanController.addOrUpdate(new SearchHistoryBean(text, System.currentTimeMillis() + ""));
		llayout_listview.setVisibility(View.GONE);
		hideKeyboard();
		if (listener != null) {
			listener.onSearchAction(text);
		}
	}

	public void showKeyboard() {
		// Focus comes first so the input method targets this field.
		mSearchEdt.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mSearchEdt, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
	}
}
