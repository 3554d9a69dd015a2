/*
 * Drives ProfileNotifyTabListActivity under Robolectric with data seeded through `call`. A second
 * user's reply to the logged-in user's comment must appear on the comments page, be answerable
 * through the action sheet and open its article. Started while logged out, the screen lands on the
 * system page, whose rows open articles or prize details. Helpers find the shown fragment by
 * class, wait for a list to reach an exact row count, render a row fresh from the adapter to read
 * its text, and tap rows, returning the intent the activity started next.
 */
package com.cn.daldaren.profile;

import static com.cn.daldaren.profile.AccountsTest.waitToast;
import static com.cn.daldaren.profile.AccountsTest.withText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.prize.PrizeDetailActivity;
import com.cn.daldaren.profile.entity.NotifyCommentBean;
import com.cn.daldaren.profile.entity.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Replies to me (reply back, open the article) and system notices (open their target). */
public class NotificationsTest extends AppTestBase {

	/**
	 * Set by startNotify. Every helper below reads it, so each test must call startNotify first.
	 */
	private ProfileNotifyTabListActivity notify;

	private void startNotify() {
		// as HomeFragment's notice icon and ProfileFragment's row start it
		notify = Robolectric.buildActivity(ProfileNotifyTabListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileNotifyTabListActivity.class)).setup().get();
	}

	private Fragment page(Class<? extends Fragment> type) {
		// Returns the first fragment of the given class that the manager holds. A missing page
		// fails as an assertion naming the class.
		for (Fragment f : notify.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError(type + " not shown");
	}

	private ListView list(Fragment page, int rows) {
		ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
		// The wait is for an exact count, so a list that never reaches exactly that many rows
		// fails the wait instead of passing.
		waitUntil(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	private String rowText(ListView list, int position, int id) {
		// Builds a new row view from the adapter instead of reading an on-screen child, so rows
		// that are not laid out can still be read.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private Intent tap(ListView list, int position) {
		// The position is passed as both the position and the id of the click.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return nextStarted(notify);
	}

	private void tapSheet(ListView list, String button) {
		// This always taps row 0. The sheet is looked up again after the wait because the lambda's
		// lookup is not kept.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitUntil(() -> {
			DialogFragment sheet = (DialogFragment) notify.getSupportFragmentManager().findFragmentByTag("actionSheet");
			return sheet != null && sheet.getDialog() != null && sheet.getDialog().isShowing();
		});
		DialogFragment sheet = (DialogFragment) notify.getSupportFragmentManager().findFragmentByTag("actionSheet");
		withText(sheet.getDialog().getWindow().getDecorView(), button).performClick();
	}

	@Test
	public void repliesToMeCanBeAnsweredAndOpenTheArticle() throws Exception {
		UserBean me = register("13700000001", "secret1"), other = register("13700000002", "secret1");
		// The new comment's id is what replyMessage targets, so the reply is addressed to `me`.
		String mine = call("content/commentMessage", me.getId(), "valueID", "101", "content", "好文").getAsJsonObject("results").get("id").getAsString();
		call("content/replyMessage", other.getId(), "contentID", mine, "content", "同意");
		MyApplication.saveLoginUser(me);
		startNotify();
		// Logged in, the pager opens on page 0, the comments page.
		assertEquals(0, ((ViewPager) notify.findViewById(R.id.mHomeViewPager)).getCurrentItem());

		Fragment comments = page(ProfileNotifyCommentFragment.class);
		ListView list = list(comments, 1);
		assertEquals("烧麦0002", rowText(list, 0, R.id.mCommentUnameLabel));
		assertEquals("同意", rowText(list, 0, R.id.mCommentContentLabel));

		tapSheet(list, "回复");
		EditText talk = (EditText) comments.getView().findViewById(R.id.mTalkEdt);
		assertEquals("回复烧麦0002", talk.getHint().toString());
		talk.setText("谢谢");
		comments.getView().findViewById(R.id.mTalkEditorSendLabel).performClick();
		waitToast("回复成功!");
		// A sent reply clears the input.
		assertEquals("", talk.getText().toString());
		// The server side is checked too: the newest reply to `other` carries the text and article
		// 101 of the original comment.
		JsonObject toOther = call("content/withUserReply", other.getId()).getAsJsonArray("results").get(0).getAsJsonObject();
		assertEquals("谢谢", toOther.get("content").getAsString());
		assertEquals("101", toOther.get("valueID").getAsString());

		tapSheet(list, "查看文章");
		Intent article = nextStarted(notify);
		assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
		// The article opened is 101, the one that was commented on.
		assertEquals("101", article.getStringExtra("key_information_id"));

		// a notification of another type (the list declares four) shows as a comment
		ReflectionHelpers.<List<Object>>getField(comments, "modules").add(new Gson().fromJson(
				"{valueType:'3',content:'欢迎回来',replyUserIDInfo:{name:'烧麦小秘书'}}", NotifyCommentBean.class));
		// The added bean shows at row 1, so the adapter reads the same list the fragment holds.
		assertEquals("欢迎回来", rowText(list, 1, R.id.mCommentContentLabel));
	}

	@Test
	public void systemNoticesOpenTheirTargets() {
		startNotify();
		// logged out: the notices tab is shown
		assertEquals(1, ((ViewPager) notify.findViewById(R.id.mHomeViewPager)).getCurrentItem());
		// Three notices are expected: row 0 opens article 101, row 1 opens prize 2 and row 2 opens
		// article 303.
		ListView list = list(page(ProfileNotifySystemFragment.class), 3);
		assertEquals("热门资讯推荐", rowText(list, 0, R.id.mSystemTitleLabel));
		assertEquals("烧麦小秘书", rowText(list, 0, R.id.mSystemUserLabel));

		Intent article = tap(list, 0);
		assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("key_information_id"));
		Intent gift = tap(list, 1);
		assertEquals(PrizeDetailActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals("2", gift.getStringExtra("key_prize_id"));
		// For the third row, only the extra is checked.
		assertEquals("303", tap(list, 2).getStringExtra("key_information_id"));
	}
}
