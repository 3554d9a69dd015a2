/*
 * Tests of the 活动 tab in HomeActivity and of SpecialListActivity's 攻略 and 评测 lists, all filled
 * from the seeded backend. They borrow FeedTest's static helpers for counting, reading and tapping
 * rows and for scrolling to the end. In the 活动 tab the first item goes into a list header view and
 * the rest into rows. The special lists have no header, show a back button, and show a score only
 * for type 9. Tests cover paging to an empty page, the retry footer when the server is down, and
 * where taps lead.
 */
package com.cn.daldaren.activity;

import static com.cn.daldaren.information.FeedTest.addArticles;
import static com.cn.daldaren.information.FeedTest.rowText;
import static com.cn.daldaren.information.FeedTest.rows;
import static com.cn.daldaren.information.FeedTest.scrollToEnd;
import static com.cn.daldaren.information.FeedTest.startHome;
import static com.cn.daldaren.information.FeedTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.R;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.home.SpecialListActivity;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 活动 tab (ActivityListFragment, type 7) and the special lists of SpecialListActivity (types 6 and 9). */
public class ActivityListTest extends AppTestBase {

	/**
	 * Clicks the third bottom tab, index 2. executePendingTransactions makes the fragment switch
	 * happen now, so findFragmentById returns the tab's fragment and its view.
	 */
	private static View activitiesTab(HomeActivity home) {
		((ViewGroup) home.findViewById(R.id.mHomeIndicator)).getChildAt(2).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		return home.getSupportFragmentManager().findFragmentById(R.id.mHomeFrame).getView();
	}

	/** Starts the special list the way HomeWantHeader's 攻略/评测 buttons do. */
	private static SpecialListActivity special(String title, int type) {
		// These are the three extras SpecialListActivity reads: the title label, the list type,
		// and the isFromHome flag.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialListActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("isFromHome", true);
		return Robolectric.buildActivity(SpecialListActivity.class, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void activitiesTabShowsTheFirstInTheHeaderAndTheRestInTheList() {
		HomeActivity home = startHome();
		View tab = activitiesTab(home);
		ListView list = ((PullToRefreshListView) tab.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
		// rows() leaves out header and footer views, so 2 rows here means three items, with the
		// first shown in the header.
		waitUntil(() -> rows(list) == 2);
		// Header views take the first adapter positions, so position 0 is the header itself.
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("活动", text(tab, R.id.generalTitleLabel));
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("烧麦中秋活动：晒截图赢月饼", text(header, R.id.mActivityTitle));
		assertEquals("中秋", text(header, R.id.mActivityDescription));
		assertEquals("《王者征途》国庆登录送好礼", rowText(list, 0, R.id.mActivityTitle));
		assertEquals("新用户注册领取专属礼包", rowText(list, 1, R.id.mActivityTitle));
		assertEquals(View.GONE, tab.findViewById(R.id.back).getVisibility());

		// Tapping the header opens item 301. Tapping row 1 of the list, the third item overall,
		// opens 303.
		header.performClick();
		assertEquals("301", nextStarted(home).getStringExtra("key_information_id"));
		tapRow(list, 1);
		assertEquals("303", nextStarted(home).getStringExtra("key_information_id"));
	}

	@Test
	public void moreActivitiesLoadAtTheEndAndTheHeaderStays() throws Exception {
		// Seventeen added items plus the three seeded ones make 20. The first page of 10 puts the
		// newest, 周末活动17, in the header and leaves 9 rows. The second page adds 10 more for 19
		// rows, and the third page comes back empty.
		addArticles(server, "7", "周末活动", 17); // two full pages, the third empty
		HomeActivity home = startHome();
		View tab = activitiesTab(home);
		PullToRefreshListView ptr = (PullToRefreshListView) tab.findViewById(R.id.generalPullToRefreshLsv);
		ListView list = ptr.getRefreshableView();
		waitUntil(() -> rows(list) == 9);
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("周末活动17", text(header, R.id.mActivityTitle));

		// Loading more must not rebuild the header. The same header view still shows the first
		// item after the list grows.
		scrollToEnd(ptr, () -> rows(list) > 9);
		waitUntil(() -> rows(list) == 19);
		assertEquals("周末活动17", text(header, R.id.mActivityTitle));
		assertEquals("新用户注册领取专属礼包", rowText(list, 18, R.id.mActivityTitle));

		// The empty third page shows a toast, changes the footer text and adds no rows.
		scrollToEnd(ptr, () -> "没有更多活动啦！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("暂时没有更多了呢!", text(tab, R.id.mFooterLabel));
		assertEquals(19, rows(list));
	}

	@Test
	public void aFailedLoadOffersRetry() {
		// With the server stopped before the screen starts, the first load fails and the footer
		// turns into a retry prompt.
		server.stop();
		SpecialListActivity guides = special("烧麦攻略", 6);
		TextView footer = (TextView) guides.findViewById(R.id.mFooterLabel);
		waitUntil(() -> "点击重试".equals(footer.getText().toString()));
	}

	@Test
	public void guidesListHasNoHeaderAndBackCloses() {
		SpecialListActivity guides = special("烧麦攻略", 6);
		ListView list = (ListView) guides.findViewById(android.R.id.list);
		// Type 6 lists all items as rows with no header view, and hides the score field in each
		// row.
		waitUntil(() -> rows(list) == 3);
		assertEquals("烧麦攻略", text(guides.getWindow().getDecorView(), R.id.generalTitleLabel));
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals("《王者征途》新手入门攻略", rowText(list, 0, R.id.mActivityTitle));
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.mActivityScore).getVisibility());

		View back = guides.findViewById(R.id.back);
		assertEquals(View.VISIBLE, back.getVisibility());
		// The back button appears only on this screen, and clicking it finishes the activity.
		back.performClick();
		assertTrue(guides.isFinishing());
	}

	@Test
	public void reviewsListShowsTheScore() {
		// Type 9 is the only case shown where the score is visible, filled from the item's score.
		SpecialListActivity reviews = special("烧麦评测", 9);
		ListView list = (ListView) reviews.findViewById(android.R.id.list);
		waitUntil(() -> rows(list) == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("《王者征途》评测：国战玩法的新高度", text(row, R.id.mActivityTitle));
		assertEquals(View.VISIBLE, row.findViewById(R.id.mActivityScore).getVisibility());
		assertEquals("8.8", text(row, R.id.mActivityScore));
	}
}
