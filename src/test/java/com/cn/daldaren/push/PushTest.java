/*
 * Checks, in a Robolectric test, that a push message broadcast reaches the home screen's notice
 * icon and the profile tab's gift count only while the stored receive-messages switch is on. The
 * test registers and logs in a user, gives them one gift code and one comment through the backend,
 * opens HomeActivity, switches to the profile tab and waits for both counts to read 1. It then
 * claims a second gift on the server and sends the push first with the switch off, then on. The
 * push helper writes the switch before broadcasting and idles the main looper, so receivers have
 * run before the caller asserts.
 */
package com.cn.daldaren.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.utilities.PrefsAccessor;
import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.profile.ProfileNotifyTabListActivity;
import com.cn.daldaren.profile.entity.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTestBase {

	/** A row's count on the profile tab: 0 我的礼包, 2 我的评论. */
	private static String count(HomeActivity home, int row) {
		// Walks fixed child indexes: the first child of mWidgetContainerView, then its row-th
		// child, then that row's third child read as a TextView, so any change to the tab layout's
		// nesting breaks these casts.
		ViewGroup group = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mWidgetContainerView)).getChildAt(0);
		return ((android.widget.TextView) ((ViewGroup) group.getChildAt(row)).getChildAt(2)).getText().toString();
	}

	private static void push(boolean switchOn) {
		// The switch must be saved before the broadcast goes out, so that whatever reads it on
		// delivery sees the new value.
		PrefsAccessor.getInstance(MyApplication.getContext()).saveBoolean("key_is_receiver_message", switchOn);
		MyApplication.getContext().sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE").putExtra("content", "您有新的通知"));
		// Broadcasts are delivered through the main looper, so idling it runs the receivers now
		// and lets the caller assert straight after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aMessageReachesTheHomeAndProfileWatchersOnlyWhileTheSwitchIsOn() throws Exception {
		UserBean me = register("13800000005", "secret1");
		MyApplication.saveLoginUser(me);
		call("giftCode/getCode", me.getId(), "giftID", "1");
		call("content/commentMessage", me.getId(), "valueID", "102", "content", "写得好");
		// Clearing the token first makes the assertNotNull below prove that starting HomeActivity
		// set it, and not an earlier test.
		MyApplication.setXingeToken(null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertNotNull(MyApplication.getXingeToken()); // registerPush's result: the devicetoken header
		View notice = home.findViewById(R.id.mInformationNoticeImg);
		assertEquals(View.GONE, notice.getVisibility());
		((ViewGroup) home.findViewById(R.id.mHomeIndicator)).getChildAt(3).performClick();
		// 我的评论 is not in the cached user: its "1" is the tab's own user/centre answer
		waitUntil(() -> home.findViewById(R.id.mWidgetContainerView) != null && "1".equals(count(home, 2)) && "1".equals(count(home, 0)));
		// The second gift is claimed on the server before any push, so the gift row can only reach
		// 2 through a refresh that a push sets off.
		call("giftCode/getCode", me.getId(), "giftID", "3");

		push(false);
		// With the switch off, the sleep and the extra idle give any refresh time to arrive, so an
		// unchanged count and a hidden icon mean the message was ignored, not still pending.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, notice.getVisibility());
		assertEquals("1", count(home, 0));

		push(true);
		// No wait is needed for the icon, since it changes while push idles the looper; the count
		// needs a server round trip and is polled instead.
		assertEquals(View.VISIBLE, notice.getVisibility());
		waitUntil(() -> "2".equals(count(home, 0)));
		notice.performClick();
		// Tapping the icon must both open the notify list and hide the icon again.
		assertEquals(ProfileNotifyTabListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		assertEquals(View.GONE, notice.getVisibility());
	}
}
