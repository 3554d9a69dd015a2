/*
 * Checks the profile tab of HomeActivity: the rows it builds for logged-out and logged-in users,
 * the count each row shows, the screen each row starts, and the comment and praise lists those
 * rows lead to. The static helpers open the tab, map each row's label to its view, and read a
 * row's count. They depend on the layout putting the rows under the container's first child, with
 * the label at child 1 and the count at child 2. Counts are seeded with `call` before the tab
 * opens.
 */
package com.cn.daldaren.profile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.profile.setting.SettingsActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProfileTabTest extends AppTestBase {

	/** HomeActivity with its 4th tab (我的) opened. */
	static HomeActivity profileTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.mHomeIndicator)).getChildAt(3).performClick();
		// The tab's container is created after the indicator click, so it is polled.
		waitUntil(() -> home.findViewById(R.id.mWidgetContainerView) != null);
		return home;
	}

	/** The profile rows shown: label -> row view (its last child shows the count). */
	static Map<String, View> rows(HomeActivity home) {
		// Insertion order is kept for the keySet checks. A repeated label would keep its first
		// position but hold the last row.
		Map<String, View> rows = new LinkedHashMap<>();
		ViewGroup group = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mWidgetContainerView)).getChildAt(0);
		for (int i = 0; i < group.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) group.getChildAt(i);
			rows.put(((TextView) row.getChildAt(1)).getText().toString(), row);
		}
		return rows;
	}

	static String count(View row) {
		return ((TextView) ((ViewGroup) row).getChildAt(2)).getText().toString();
	}

	private static String opened(HomeActivity home, View row) {
		row.performClick();
		// Returns the class of the activity that the click started.
		return nextStarted(home).getComponent().getClassName();
	}

	@Test
	public void loggedOutShowsTheLoginButtonAndTheGiftRowAsksForLogin() {
		HomeActivity home = profileTab();
		assertEquals(View.VISIBLE, home.findViewById(R.id.mUserLoginBtn).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.mUserNickNameLabel).getVisibility());
		Map<String, View> rows = rows(home);
		// Logged out, only three rows show, and the gift row leads to LoginActivity instead of the
		// prize list.
		assertEquals("[我的礼包, 通知, 设置]", rows.keySet().toString());
		assertEquals(LoginActivity.class.getName(), opened(home, rows.get("我的礼包")));
		assertEquals(ProfileNotifyTabListActivity.class.getName(), opened(home, rows.get("通知")));
		assertEquals(SettingsActivity.class.getName(), opened(home, rows.get("设置")));
		home.findViewById(R.id.mUserLoginBtn).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void loggedInShowsTheUserAndRowsWithCountsThatOpenTheirScreens() throws Exception {
		UserBean me = register("13800000004", "secret1");
		// The user is replaced by user/update's answer, so the saved login user carries the new
		// name.
		me = new Gson().fromJson(call("user/update", me.getId(), "name", "小红").get("results"), UserBean.class);
		MyApplication.saveLoginUser(me);
		// One gift code, two praises and one comment set the expected counts of 1, 2 and 1.
		call("giftCode/getCode", me.getId(), "giftID", "1");
		call("message/praise", me.getId(), "id", "101");
		call("message/praise", me.getId(), "id", "102");
		call("content/commentMessage", me.getId(), "valueID", "102", "content", "写得好");

		HomeActivity home = profileTab();
		assertEquals(View.GONE, home.findViewById(R.id.mUserLoginBtn).getVisibility());
		assertEquals("小红", ((TextView) home.findViewById(R.id.mUserNickNameLabel)).getText().toString());
		// the cached user's rows come first; wait for user/centre's answer
		waitUntil(() -> "1".equals(count(rows(home).get("我的评论"))) && "2".equals(count(rows(home).get("我的赞"))));
		Map<String, View> rows = rows(home);
		assertEquals("[我的礼包, 通知, 我的评论, 我的赞, 设置]", rows.keySet().toString());
		assertEquals("1", count(rows.get("我的礼包")));
		// The notice count is not seeded, so it is compared with whatever user/centre reports.
		assertEquals(call("user/centre", me.getId()).getAsJsonObject("results").get("informCount").getAsString(), count(rows.get("通知")));
		assertEquals(ProfilePrizeListActivity.class.getName(), opened(home, rows.get("我的礼包")));
		assertEquals(ProfileNotifyTabListActivity.class.getName(), opened(home, rows.get("通知")));
		assertEquals(ProfileCommentInformationListActivity.class.getName(), opened(home, rows.get("我的评论")));
		assertEquals(ProfilePraiseInformationListActivity.class.getName(), opened(home, rows.get("我的赞")));
		assertEquals(SettingsActivity.class.getName(), opened(home, rows.get("设置")));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void myCommentsAndMyPraisesListTheArticlesAndOpenThem() throws Exception {
		UserBean me = register("13800000005", "secret1");
		MyApplication.saveLoginUser(me);
		call("content/commentMessage", me.getId(), "valueID", "102", "content", "写得好");
		call("message/praise", me.getId(), "id", "101");
		// Index i pairs each list screen with the article it should show: the comment is on 102
		// and the praise is of 101.
		String[][] lists = { { "102" }, { "101" } };
		Class<?>[] screens = { ProfileCommentInformationListActivity.class, ProfilePraiseInformationListActivity.class };
		for (int i = 0; i < 2; i++) {
			android.app.Activity list = Robolectric.buildActivity((Class<? extends android.app.Activity>) screens[i]).setup().get();
			ListView listView = ((PullToRefreshListView) list.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
			// Headers and footers count in the adapter, so data rows exist only once the count
			// exceeds them.
			waitUntil(() -> listView.getAdapter().getCount() > listView.getHeaderViewsCount() + listView.getFooterViewsCount());
			// The expected title is read from textInfo/detail with no user id.
			String title = call("textInfo/detail", null, "id", lists[i][0]).getAsJsonObject("results").get("text_title").getAsString();
			// The first data row sits right after the headers.
			View row = listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
			assertEquals(title, ((TextView) row.findViewById(R.id.mNewsItemTitleLabel)).getText().toString());
			listView.performItemClick(row, listView.getHeaderViewsCount(), 0);
			assertEquals(lists[i][0], nextStarted(list).getStringExtra("key_information_id"));
		}
	}
}
