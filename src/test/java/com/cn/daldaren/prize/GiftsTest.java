/*
 * Covers gifts. It walks the home screen's gift tab list, opens PrizeDetailActivity from a row,
 * gets a code and copies it to the clipboard. It then returns to the list, whose row count is
 * refreshed from the detail's result. It also covers the login and phone-binding checks before
 * getting a code, an exhausted gift, and the profile's list of the user's own codes. Lists are
 * PullToRefreshListViews whose adapter is wrapped in a HeaderViewListAdapter, so counts come from
 * the wrapped adapter while row views come from the outer one. Some codes are taken directly from
 * the server with `call`, to change state behind an open screen.
 */
package com.cn.daldaren.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.profile.GoLoginDialogFragment;
import com.cn.daldaren.profile.ProfilePrizeListActivity;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.profile.setting.BindPhoneActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Gift list, detail, getting and copying a code, the row's count on return, my gifts. */
public class GiftsTest extends AppTestBase {

	private static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// The wrapped adapter counts only data rows, leaving out the pull-to-refresh header and
		// footer views.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View row(ListView list, int position) {
		// Each call builds a fresh row view, so reading a row after the result returns shows the
		// updated count.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Opens a gift's detail the way the gift list does, and waits for it. */
	private static PrizeDetailActivity detail(Intent intent) {
		PrizeDetailActivity d = Robolectric.buildActivity(PrizeDetailActivity.class, intent).setup().get();
		// Only the title is awaited, because these tests open only gifts that exist.
		waitUntil(() -> text(d.getWindow().getDecorView(), R.id.mPrizeTitleLabel).length() > 0);
		return d;
	}

	private static PrizeDetailActivity detail(String id) {
		return detail(new Intent(MyApplication.getContext(), PrizeDetailActivity.class).putExtra("key_prize_id", id).putExtra("key_position", 0));
	}

	private static String clipboard() {
		ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// Reads the first item of the primary clip, where the copy buttons put the code.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}

	private UserBean login(String phone) throws Exception {
		UserBean u = register(phone, "secret1");
		MyApplication.saveLoginUser(u);
		return u;
	}

	@Test
	public void listDetailGetCopyAndTheRowCountOnReturn() throws Exception {
		login("13700000001");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The gift tab's header is found by its tag, 1.
		home.findViewById(R.id.mHomeIndicator).findViewWithTag(1).performClick(); // 礼包 tab
		// Idling lets the tab's fragment transaction land in mHomeFrame before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		PrizeFragment gifts = (PrizeFragment) home.getSupportFragmentManager().findFragmentById(R.id.mHomeFrame);
		ListView list = list(gifts.getView());
		waitUntil(() -> rows(list) == 4);
		View first = row(list, 0);
		assertEquals("王者征途新手礼包", text(first, R.id.mPrizeItemTitleLabel));
		assertEquals("王者征途", text(first, R.id.mPrizeItemLabelLabel));
		assertEquals("剩余：3", text(first, R.id.mPrizeItemCountLabel));

		list.performItemClick(first, 0, 0);
		Intent open = nextStarted(home);
		assertEquals("1", open.getStringExtra("key_prize_id"));
		PrizeDetailActivity d = detail(open);
		View page = d.getWindow().getDecorView();
		assertEquals("2015-09-01至2015-12-31", text(page, R.id.mPrizeDuringLabel));
		// Worked count: the detail shows 3 left, like the row; getting a code drops it to 2.
		assertEquals("剩余3个", text(page, R.id.mPrizeSizeLabel));
		assertTrue(shadowOf((WebView) d.findViewById(R.id.mPrizeContentWebView)).getLastLoadDataWithBaseURL().data.contains("元宝x100"));
		// The code area stays hidden until a code has been received.
		assertEquals(View.GONE, d.findViewById(R.id.mPrizeCodeLayout).getVisibility());

		d.findViewById(R.id.mPrizeGetBtn).performClick();
		waitUntil(() -> d.findViewById(R.id.mPrizeCodeLayout).getVisibility() == View.VISIBLE);
		assertEquals("WZZT-8K2M-Q7P1", text(page, R.id.mPrizeCodeLabel));
		assertEquals(View.GONE, d.findViewById(R.id.mPrizeGetLayout).getVisibility());
		assertEquals("剩余2个", text(page, R.id.mPrizeSizeLabel));
		d.findViewById(R.id.mPrizeCodeFuZhiBtn).performClick();
		assertEquals("WZZT-8K2M-Q7P1", clipboard());
		assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());

		// Back is sent as a key event so the activity's own back handling runs and sets its
		// result.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(d.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		// Robolectric does not pass results between activities itself, so the result is handed to
		// the home screen by hand.
		shadowOf(home).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		// The home screen applies the result to row 0, which now shows 2 left without a reload.
		assertEquals("剩余：2", text(row(list, 0), R.id.mPrizeItemCountLabel));
	}

	@Test
	public void getNeedsLoginThenAPhone() throws Exception {
		PrizeDetailActivity d = detail("1");
		d.findViewById(R.id.mPrizeGetBtn).performClick();
		// The same idle as in the list test, so the login dialog fragment is attached before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		GoLoginDialogFragment dialog = (GoLoginDialogFragment) d.getSupportFragmentManager().findFragmentByTag("");
		assertEquals("才能领取礼包哦~！", text(dialog.getDialog().getWindow().getDecorView(), R.id.messageLabel));

		// a QQ user (no phone) is sent to bind one, and gets no code
		UserBean qq = new Gson().fromJson(call("user/login", null, "sourceKey", "qq-openid-1", "logintype", "3").get("results"), UserBean.class);
		MyApplication.saveLoginUser(qq);
		d.findViewById(R.id.mPrizeGetBtn).performClick();
		assertEquals(BindPhoneActivity.class.getName(), nextStarted(d).getComponent().getClassName());
		// The server still has 3 codes for gift 1, so sending the user to bind a phone took none.
		assertEquals("3", call("gift/detail", null, "id", "1").getAsJsonObject("results").get("giftCodeCount").getAsString());
	}

	@Test
	public void noCodesLeft() throws Exception {
		// Gift 4 is already exhausted when the page loads, so the button is disabled with "已领完".
		Button none = (Button) detail("4").findViewById(R.id.mPrizeGetBtn);
		assertEquals("已领完", none.getText().toString());
		assertFalse(none.isEnabled());

		login("13700000002");
		PrizeDetailActivity d = detail("2");
		// the last two codes go to others while the page is open
		call("giftCode/getCode", register("13700000003", "secret1").getId(), "giftID", "2");
		call("giftCode/getCode", register("13700000004", "secret1").getId(), "giftID", "2");
		// The page still shows the count from when it loaded, so the button is enabled and only
		// the server's answer can refuse.
		d.findViewById(R.id.mPrizeGetBtn).performClick();
		waitUntil(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, d.findViewById(R.id.mPrizeCodeLayout).getVisibility());
	}

	@Test
	public void myGiftsListsTheCodes() throws Exception {
		UserBean u = login("13700000005");
		// Two codes are taken straight from the server, gift 1 first and then gift 3.
		call("giftCode/getCode", u.getId(), "giftID", "1");
		call("giftCode/getCode", u.getId(), "giftID", "3");
		ProfilePrizeListActivity mine = Robolectric.buildActivity(ProfilePrizeListActivity.class,
				new Intent(MyApplication.getContext(), ProfilePrizeListActivity.class)).setup().get();
		ListView list = list(mine.getWindow().getDecorView());
		waitUntil(() -> rows(list) == 2);
		View newest = row(list, 0);
		// The newest code, gift 3's, is listed first, and the label adds the "卡号：" prefix to the
		// bare code.
		assertEquals("卡号：XY-1001-2002", text(newest, R.id.mPrizeCodeLabel));
		assertEquals("仙域国庆礼包", text(newest, R.id.mPrizeItemTitleLabel));
		assertEquals("仙域", text(newest, R.id.mPrizeItemLabelLabel));
		assertEquals("卡号：WZZT-8K2M-Q7P1", text(row(list, 1), R.id.mPrizeCodeLabel));
		newest.findViewById(R.id.mPrizeCodeFuZhiBtn).performClick();
		assertEquals("XY-1001-2002", clipboard());
		assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
	}
}
