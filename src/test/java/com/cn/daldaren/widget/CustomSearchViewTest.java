/*
 * Drives the home screen's search bar through the views HomeActivity exposes, checking that
 * searched texts are kept as history, offered newest first and searched again on a tap, and that
 * blank text is neither searched nor saved. The open helper starts home through
 * FeedTest.startHome, taps the search icon and caches the edit box, the history list inside
 * customSearchView and the results list inside searchListView. The offered helper joins the
 * history adapter's items with commas, but only while llayout_listview is visible, so an empty
 * string means either no history or a hidden panel.
 */
package com.cn.daldaren.widget;

import static com.cn.daldaren.information.FeedTest.rows;
import static com.cn.daldaren.information.FeedTest.startHome;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.R;
import com.cn.daldaren.home.HomeActivity;

import org.junit.Test;

/** The home screen's search bar (as HomeFragment hosts it): history saved and offered, empty text not searched. */
public class CustomSearchViewTest extends AppTestBase {

	/**
	 * These four are set by open(), which each test calls before touching them.
	 */
	private HomeActivity home;
	private EditText edit;
	private ListView history;
	private ListView results;

	private void open() {
		home = startHome();
		home.findViewById(R.id.mSearchImage).performClick();
		edit = (EditText) home.findViewById(R.id.mSearchEdt);
		history = (ListView) home.findViewById(R.id.customSearchView).findViewById(R.id.listView);
		results = (ListView) home.findViewById(R.id.searchListView).findViewById(android.R.id.list);
	}

	private String offered() {
		StringBuilder s = new StringBuilder();
		// A hidden history panel counts as offering nothing, whatever its adapter still holds.
		if (home.findViewById(R.id.llayout_listview).getVisibility() == View.VISIBLE) {
			for (int i = 0; i < history.getAdapter().getCount(); i++) {
				s.append(i == 0 ? "" : ",").append(history.getAdapter().getItem(i));
			}
		}
		return s.toString();
	}

	@Test
	public void searchedTextsAreOfferedWhileTypingAndATapSearchesThem() {
		open();
		edit.setText("王者");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Results arrive from the backend asynchronously, so the row count is polled; 6 and 4 are
		// the counts the test expects for each term.
		waitUntil(() -> rows(results) == 6);
		edit.setText("萌宠");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(() -> rows(results) == 4);

		// The delete icon empties the box, and with empty text the history panel is shown again.
		home.findViewById(R.id.iv_delete_text).performClick();
		assertEquals("", edit.getText().toString());
		// Newest search first: 萌宠 was searched after 王者.
		assertEquals("萌宠,王者", offered());

		// Position 1 is 王者 in the order just checked; tapping it fills the box, hides the history
		// and searches again.
		history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
		assertEquals("王者", edit.getText().toString());
		assertEquals(View.GONE, home.findViewById(R.id.llayout_listview).getVisibility());
		waitUntil(() -> rows(results) == 6);

		edit.setText("王");
		// Typing 王 still offers 萌宠, so the whole history is shown rather than only matches, and
		// the re-searched 王者 has moved to the front.
		assertEquals("王者,萌宠", offered());
		home.findViewById(R.id.mClearSearchHistory).performClick();
		edit.setText("王者");
		// After clearing, even text equal to a past search offers nothing.
		assertEquals("", offered());
	}

	@Test
	public void emptyTextIsNotSearchedNorSaved() {
		open();
		// Blank text: the search action leaves imageBg showing, and the empty offered() and hidden
		// results list below show nothing was saved or searched.
		edit.setText("   ");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(View.VISIBLE, home.findViewById(R.id.imageBg).getVisibility());
		edit.setText("");
		assertEquals("", offered());
		assertEquals(View.GONE, home.findViewById(R.id.searchListView).getVisibility());
		home.findViewById(R.id.imageBg).performClick(); // a tap beside the bar closes it
		assertEquals(View.GONE, home.findViewById(R.id.customSearchView).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.mSlideTabView).getVisibility());
	}
}
