/*
 * Tests of HomeActivity: the four bottom tabs and their fragments, which fragments come back after
 * the activity is recreated, the drawer before and after login, saving the user's counts, and
 * exiting on a second back press. Logging in goes through the inherited register and call helpers
 * against the backend, and then MyApplication.saveLoginUser. The drawer is refreshed by passing
 * RESULT_OK back to home for the login screen it started.
 */
package com.cn.daldaren.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.activity.ActivityListFragment;
import com.cn.daldaren.db.UserBeanController;
import com.cn.daldaren.prize.PrizeFragment;
import com.cn.daldaren.profile.LoginActivity;
import com.cn.daldaren.profile.ProfileFragment;
import com.cn.daldaren.profile.ProfilePrizeListActivity;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.profile.setting.FeedbackActivity;
import com.cn.daldaren.profile.setting.SettingsActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTestBase {

	/**
	 * Builds home from Robolectric's default intent and runs it to the resumed state.
	 */
	private static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Clicks the view and returns the class name of the screen home started from that click.
	 */
	private static String opened(HomeActivity home, int viewId) {
		home.findViewById(viewId).performClick();
		return nextStarted(home).getComponent().getClassName();
	}

	/**
	 * Registers the phone number and then sets the name, sex "1" and an avatar URL through
	 * user/update. The updated user from the server's "results" is saved as the login user. The
	 * drawer later shows sex "1" with the nan drawable.
	 */
	private UserBean logIn(String phone) throws Exception {
		UserBean u = register(phone, "secret1");
		u = new Gson().fromJson(call("user/update", u.getId(), "name", "小明", "sex", "1", "images", server.getUrl() + "img/me.png").get("results"), UserBean.class);
		MyApplication.saveLoginUser(u);
		return u;
	}

	@Test
	public void bottomTabsSwitchFragments() {
		HomeActivity home = home();
		ViewGroup tabs = (ViewGroup) home.findViewById(R.id.mHomeIndicator);
		String[] labels = { "资讯", "礼包", "活动", "我的" };
		Class<?>[] fragments = { HomeFragment.class, PrizeFragment.class, ActivityListFragment.class, ProfileFragment.class };
		// Going 1, 2, 3 and then 0 makes every click change the tab, and ends the test back on the
		// first one.
		for (int i : new int[] { 1, 2, 3, 0 }) {
			assertEquals(labels[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.mTabLabel)).getText().toString());
			tabs.getChildAt(i).performClick();
			final Class<?> expected = fragments[i];
			waitUntil(() -> {
				Fragment shown = null;
				// When several fragments are added and visible, the last one in the manager's list
				// counts as the one shown.
				for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f != null && f.isAdded() && !f.isHidden()) shown = f;
				return shown != null && shown.getClass() == expected;
			});
		}
	}

	/** the fragments restored with a recreated home are its tabs: one shown, none added again */
	@Test
	public void recreatedHomeShowsOneTabOfItsRestoredFragments() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		((ViewGroup) controller.get().findViewById(R.id.mHomeIndicator)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Before recreation, tab 1 had been opened, so two fragments are restored into mHomeFrame:
		// HomeFragment and PrizeFragment. After recreation only HomeFragment may be visible.
		HomeActivity home = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		List<Class<?>> added = new ArrayList<>(), shown = new ArrayList<>();
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isAdded() && f.getId() == R.id.mHomeFrame) {
				added.add(f.getClass());
				if (!f.isHidden()) shown.add(f.getClass());
			}
		}
		assertEquals(2, added.size());
		assertEquals(Arrays.asList(HomeFragment.class), shown);
	}

	@Test
	public void titleMayBeSetBeforeTheTabHasItsView() {
		// The fragment has no view yet. The test passes as long as setTitle does not throw.
		new PrizeFragment().setTitle("礼包");
	}

	@Test
	public void drawerShowsLoginButtonOrTheUserAndItsEntriesOpen() throws Exception {
		HomeActivity home = home();
		assertEquals(View.VISIBLE, home.findViewById(R.id.mLoginBtn).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.llayout_haslogin).getVisibility());
		assertEquals(LoginActivity.class.getName(), opened(home, R.id.llayout_gift));
		assertEquals(FeedbackActivity.class.getName(), opened(home, R.id.llayout_feedback));
		assertEquals(SettingsActivity.class.getName(), opened(home, R.id.llayout_setting));

		// Clicking login starts LoginActivity. The login itself happens directly on the backend,
		// and then RESULT_OK is delivered for that started intent so the drawer refreshes.
		home.findViewById(R.id.mLoginBtn).performClick();
		logIn("13800000002");
		shadowOf(home).receiveResult(nextStarted(home), Activity.RESULT_OK, null);
		assertEquals(View.GONE, home.findViewById(R.id.mLoginBtn).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.llayout_haslogin).getVisibility());
		assertEquals("小明", ((TextView) home.findViewById(R.id.mUserName)).getText().toString());
		assertEquals(R.drawable.nan, shadowOf(((ImageView) home.findViewById(R.id.mUserSex)).getDrawable()).getCreatedFromResId());
		ImageView avatar = (ImageView) home.findViewById(R.id.mUserHeader);
		// The avatar loads asynchronously, so the test waits until the default header drawable has
		// been replaced.
		waitUntil(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.default_user_header);
		// Once a user is logged in, the same gift entry opens the user's prize list instead of the
		// login screen.
		assertEquals(ProfilePrizeListActivity.class.getName(), opened(home, R.id.llayout_gift));
	}

	@Test
	public void userCentreCountsAreSavedForTheLoggedInUser() throws Exception {
		UserBean me = logIn("13800000003");
		// One claimed gift code and one praise. Starting home must fetch both counts and save them
		// on the user's row in the local database.
		call("giftCode/getCode", me.getId(), "giftID", "1");
		call("message/praise", me.getId(), "id", "101");
		home();
		waitUntil(() -> {
			UserBean saved = UserBeanController.queryById(me.getId());
			return saved != null && "1".equals(saved.getGiftCodeCount()) && "1".equals(saved.getPraiseCount());
		});
	}

	@Test
	public void backTwiceExits() {
		HomeActivity home = home();
		// The first back press only shows the toast. The second one, sent right after it, finishes
		// home.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按返回键退出程序!", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
