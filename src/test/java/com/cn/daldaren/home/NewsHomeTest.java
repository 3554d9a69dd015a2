/*
 * Tests of HomeFragment, the first bottom tab: its three slide tabs over a ViewPager, the search
 * bar with paged and highlighted results, the empty-result tip, and the notice icon. Articles are
 * added with FeedTest.addArticles, whose ids run "9" + type + n. The search helper taps the search
 * icon, types the text and fires the keyboard's search action, which is the path a user takes.
 */
package com.cn.daldaren.home;

import static com.cn.daldaren.information.FeedTest.addArticles;
import static com.cn.daldaren.information.FeedTest.page;
import static com.cn.daldaren.information.FeedTest.rowText;
import static com.cn.daldaren.information.FeedTest.rows;
import static com.cn.daldaren.information.FeedTest.scrollToEnd;
import static com.cn.daldaren.information.FeedTest.startHome;
import static com.cn.daldaren.information.FeedTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.R;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.information.InformationFragment;
import com.cn.daldaren.pic.BeautifulPictureListFragment;
import com.cn.daldaren.profile.ProfileNotifyTabListActivity;
import com.cn.daldaren.video.VideoListFragment;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The news home (HomeFragment, first tab of HomeActivity): slide tabs, search, notice icon. */
public class NewsHomeTest extends AppTestBase {

	/** Opens the search bar, types the text and presses the keyboard's search key. */
	static void search(HomeActivity home, String text) {
		// The search edit text is only used after the icon click opens the search bar.
		home.findViewById(R.id.mSearchImage).performClick();
		EditText edit = (EditText) home.findViewById(R.id.mSearchEdt);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void slideTabsSwitchBetweenNewsPicturesAndVideos() {
		HomeActivity home = startHome();
		LinearLayout labels = (LinearLayout) home.findViewById(R.id.mHomeTabItemContainerLl);
		ViewPager pager = (ViewPager) home.findViewById(R.id.mHomeViewPager);
		assertEquals(3, labels.getChildCount());
		assertEquals("资讯 美图 视频", ((TextView) labels.getChildAt(0)).getText() + " " + ((TextView) labels.getChildAt(1)).getText()
				+ " " + ((TextView) labels.getChildAt(2)).getText());
		assertTrue(page(home, 0) instanceof InformationFragment);

		// Clicking a label moves the pager to that index, and the pager then holds the matching
		// fragment type.
		labels.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(page(home, 2) instanceof VideoListFragment);
		labels.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(page(home, 1) instanceof BeautifulPictureListFragment);
	}

	@Test
	public void searchPagesItsResultsAndCancelReturnsToTheTabs() throws Exception {
		// Twelve type-1 articles titled 烧麦周报第1 to 烧麦周报第12, the last one added being the newest.
		// The search returns them a page of 10 at a time, newest first.
		addArticles(server, "1", "烧麦周报第", 12);
		HomeActivity home = startHome();
		search(home, "周报");
		PullToRefreshListView results = (PullToRefreshListView) home.findViewById(R.id.searchListView);
		ListView list = results.getRefreshableView();
		waitUntil(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.mSlideTabView).getVisibility());
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.mNewsItemTitleLabel);
		assertEquals("烧麦周报第12", title.getText().toString());
		// The match 周报 sits at characters 2 to 4 of 烧麦周报第12, and exactly one colour span must
		// cover it.
		assertEquals(1, ((Spanned) title.getText()).getSpans(2, 4, ForegroundColorSpan.class).length);

		// The second page brings the remaining 2 rows, for 12 in all, and the toast says there is
		// nothing more. The oldest, 烧麦周报第1, ends up at row 11.
		scrollToEnd(results, () -> rows(list) > 10);
		assertEquals(12, rows(list));
		assertEquals("没有更多资讯啦！", ShadowToast.getTextOfLatestToast());
		assertEquals("烧麦周报第1", rowText(list, 11, R.id.mNewsItemTitleLabel));

		tapRow(list, 11);
		Intent detail = nextStarted(home);
		// Row 11 is the article added with type "1" and n = 1, so its id is "9" + "1" + "1" =
		// "911".
		assertEquals(InformationDetailActivity.class.getName() + " 911", detail.getComponent().getClassName() + " "
				+ detail.getStringExtra("key_information_id"));

		// Cancelling hides both the results and the search bar, and brings back the slide tabs and
		// the title bar.
		home.findViewById(R.id.mCancelSearch).performClick();
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.customSearchView).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.mSlideTabView).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.rlayout_title).getVisibility());
	}

	@Test
	public void searchWithoutResultsShowsTheTip() {
		HomeActivity home = startHome();
		search(home, "不存在的游戏");
		View tip = home.findViewById(R.id.tip_noinformation);
		// A search with no match shows the tip and leaves the result list hidden.
		waitUntil(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.searchListView).getVisibility());
	}

	@Test
	public void noticeIconOpensTheNotifications() {
		HomeActivity home = startHome();
		View notice = home.findViewById(R.id.mInformationNoticeImg);
		// After a click the icon opens the notifications list and hides itself.
		notice.performClick();
		assertEquals(ProfileNotifyTabListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals(View.GONE, notice.getVisibility());
	}
}
