/*
 * Drives InformationDetailActivity under Robolectric against the test server. `open` builds the
 * activity with the extras the feed sends and blocks until the header row shows a title or a toast
 * appears, so each test starts from a loaded or a failed page. Tests act through the views: the
 * shared comment editor, the praise and share buttons and the login dialog. Some also call the
 * activity's row listener and JavaScript bridge objects directly. Each outcome is checked on
 * screen and, where it matters, by asking the server with `call`. Logging in means registering a
 * phone and saving that account as the app's current user, which the activity reads at each
 * action.
 */
package com.cn.daldaren.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.VideoView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.pic.LookImageActivity;
import com.cn.daldaren.profile.GoLoginDialogFragment;
import com.cn.daldaren.profile.LoginActivity;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.video.VideoFullScreenActivity;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The article detail (content, comment, reply, praise, share, image and video viewers). */
public class InformationDetailTest extends AppTestBase {

	/** Opens the detail the way the feed does, and waits for the article. */
	private InformationDetailActivity open(String id) {
		Intent intent = new Intent(MyApplication.getContext(), InformationDetailActivity.class);
		intent.putExtra("key_information_id", id);
		intent.putExtra("key_title", "资讯详情");
		InformationDetailActivity a = Robolectric.buildActivity(InformationDetailActivity.class, intent).setup().get();
		// The OR lets an unknown id return too: no title ever appears then, and the error toast
		// ends the wait instead.
		waitUntil(() -> text(header(a), R.id.mInformationTitleLabel).length() > 0 || ShadowToast.getLatestToast() != null);
		return a;
	}

	/** The article header, the list's first row. */
	private static View header(InformationDetailActivity a) {
		// The header comes from the adapter's position 0, not from the layout, so each call builds
		// a fresh view from the adapter's current data.
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static EditText commentBox(InformationDetailActivity a) {
		// mTalkEdt is looked up inside the mInformationCommentEdt container, where the editor
		// layout is included.
		return (EditText) a.findViewById(R.id.mInformationCommentEdt).findViewById(R.id.mTalkEdt);
	}

	private static void send(InformationDetailActivity a, String text) {
		commentBox(a).setText(text);
		// The send label belongs to the activity, not the editor view, so it is looked up from the
		// activity.
		a.findViewById(R.id.mTalkEditorSendLabel).performClick();
	}

	private static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting after a match lets a later wait for the same text, such as a second "评论成功!",
		// wait for a new toast instead of matching the old one at once.
		ShadowToast.reset();
	}

	/** The login dialog with this message is up. */
	private static GoLoginDialogFragment loginDialog(InformationDetailActivity a, String message) {
		// The dialog fragment is committed through the main looper, so idling it first is what
		// lets the fragment manager find the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		GoLoginDialogFragment dialog = (GoLoginDialogFragment) a.getSupportFragmentManager().findFragmentByTag("");
		assertEquals(message, text(dialog.getDialog().getWindow().getDecorView(), R.id.messageLabel));
		return dialog;
	}

	private String count(String id, String field) throws Exception {
		// Counters come back from the server's detail answer as strings, which is why the tests
		// compare them with "0", "1" and "3".
		return call("textInfo/detail", null, "id", id).getAsJsonObject("results").get(field).getAsString();
	}

	private UserBean login(String phone) throws Exception {
		UserBean u = register(phone, "secret1");
		// Saving the user makes it current without going through LoginActivity, so the already
		// open detail sees it at the next click.
		MyApplication.saveLoginUser(u);
		return u;
	}

	@Test
	public void showsTheArticle() {
		InformationDetailActivity a = open("101");
		View h = header(a);
		assertEquals("资讯详情", text(a.getWindow().getDecorView(), R.id.generalTitleLabel));
		assertEquals("《王者征途》全新资料片今日上线", text(h, R.id.mInformationTitleLabel));
		assertEquals("烧麦君", text(h, R.id.mInformationAuthorLabel));
		assertEquals("2015-09-18 10:20", text(h, R.id.mInformationCreateTimeLabel));
		WebView web = (WebView) h.findViewById(R.id.mInformationContentWebView);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("新增两张地图与三名英雄"));
	}

	@Test
	public void unknownArticleShowsTheError() {
		open("999");
		assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentNeedsLoginIsNotSentEmptyAndIsPosted() throws Exception {
		InformationDetailActivity a = open("101");
		send(a, "好文");
		// Sending while logged out must open the login dialog instead of posting; confirming it is
		// expected to start LoginActivity.
		loginDialog(a, "烧麦君登陆后才能评论哦").getDialog().findViewById(R.id.commitBtn).performClick();
		Intent login = nextStarted(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// -1 is only the default for a missing extra, so this checks that the activity really
		// passed action 0.
		assertEquals(0, login.getIntExtra("key_action", -1));
		// The server still counts no comments, so the logged-out send never reached it.
		assertEquals("0", count("101", "commentCount"));

		login("13900000001");
		// The dialog count is taken before sending blanks: a request would show a progress dialog,
		// so an unchanged count means nothing was sent.
		int dialogs = ShadowDialog.getShownDialogs().size();
		send(a, "   ");
		assertEquals("nothing sent", dialogs, ShadowDialog.getShownDialogs().size());
		send(a, "好文");
		waitForToast("评论成功!");
		assertEquals("1", count("101", "commentCount"));
		// A successful post clears the box.
		assertEquals("", commentBox(a).getText().toString());
	}

	@Test
	public void replyGoesToTheCommentAuthorThenBackToComments() throws Exception {
		UserBean author = register("13900000002", "secret1");
		// The comment is posted straight to the server as another user, so commentId names a
		// comment that is not the logged-in user's.
		String commentId = call("content/commentMessage", author.getId(), "valueID", "101", "content", "第一")
				.getAsJsonObject("results").get("id").getAsString();
		UserBean me = login("13900000003");
		InformationDetailActivity a = open("101");
		// a row's 回复 on one's own comment does nothing
		a.new ReplayListener(2, me.getName(), commentId).onClick(null);
		assertEquals("说点什么吧...", commentBox(a).getHint().toString());
		a.new ReplayListener(2, author.getName(), commentId).onClick(null);
		assertEquals("回复" + author.getName(), commentBox(a).getHint().toString());
		// This send goes as a reply to the author, and the author's reply list should then hold
		// exactly this text.
		send(a, "同意");
		waitForToast("评论成功!");
		JsonArray replies = call("content/withUserReply", author.getId()).getAsJsonArray("results");
		assertEquals(1, replies.size());
		assertEquals("同意", replies.get(0).getAsJsonObject().get("content").getAsString());
		// The second send follows a finished reply, so it is a plain comment: the author's replies
		// stay at one.
		send(a, "再说一句");
		waitForToast("评论成功!");
		assertEquals(1, call("content/withUserReply", author.getId()).getAsJsonArray("results").size());
		// Three = the author's comment posted above + the reply + the plain comment.
		assertEquals("3", count("101", "commentCount"));
	}

	@Test
	public void praiseNeedsLoginAndCountsOnce() throws Exception {
		InformationDetailActivity a = open("102");
		View zan = a.findViewById(R.id.mTalkEditorEmoImg);
		// The first tap, while logged out, only raises the login dialog and does not count.
		zan.performClick();
		loginDialog(a, "登陆后才能点赞");
		login("13900000004");
		zan.performClick();
		waitForToast("点赞成功");
		zan.performClick();
		waitForToast("已经赞过了");
		// Two logged-in taps still leave praiseCount at 1; the second tap is refused with "已经赞过了".
		assertEquals("1", count("102", "praiseCount"));
	}

	@Test
	public void shareNeedsLogin() throws Exception {
		InformationDetailActivity a = open("101");
		View share = a.findViewById(R.id.mInforamtionShareIBtn);
		share.performClick();
		loginDialog(a, "烧麦君登陆后才能分享哦");
		login("13900000005");
		share.performClick();
		// showedToast searches the whole toast history, because the success toast that follows
		// soon replaces this one as the latest.
		assertTrue(ShadowToast.showedToast("开始分享啦！"));
		waitForToast("恭喜您，分享成功啦！");
	}

	@Test
	public void imagesAndVideoOpenTheirViewers() {
		InformationDetailActivity a = open("101");
		WebView web = (WebView) header(a).findViewById(R.id.mInformationContentWebView);
		// what the page's injected onclick / onplay / onpause handlers call
		InformationDetailActivity.JavascriptInterface images = (InformationDetailActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner");
		String img = server.getUrl() + "img/content-101.png";
		images.openImage(img);
		Intent viewer = nextStarted(a);
		assertEquals(LookImageActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(img, viewer.getStringExtra("key_imageurl"));
		// A .gif address opens no viewer, so no second activity is started.
		images.openImage(server.getUrl() + "img/anim.gif");
		assertNull(shadowOf(a).getNextStartedActivity());
		// Building LookImageActivity from the captured intent checks that it starts with these
		// extras.
		Robolectric.buildActivity(LookImageActivity.class, viewer).setup();

		String video = server.getUrl() + "file/clip.mp4";
		((InformationDetailActivity.JavascriptVideoInterface) shadowOf(web).getJavascriptInterface("videolistner")).openVideo(video, new String[] { video });
		((InformationDetailActivity.JavascriptVideoPauseInterface) shadowOf(web).getJavascriptInterface("videopauselistner")).getVideoProgress(video, 12);
		// Asking the WebChromeClient for a custom view is what switches the video to
		// VideoFullScreenActivity instead of playing it inline.
		shadowOf(web).getWebChromeClient().onShowCustomView(new View(a), new WebChromeClient.CustomViewCallback() {
			@Override
			public void onCustomViewHidden() {
			}
		});
		Intent full = nextStarted(a);
		assertEquals(VideoFullScreenActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(video, full.getStringExtra("videoUrl"));
		assertEquals(12, full.getIntExtra("seek", 0));
		// The id of the open article travels with the video as informationId.
		assertEquals("101", full.getStringExtra("informationId"));
		VideoFullScreenActivity player = Robolectric.buildActivity(VideoFullScreenActivity.class, full).setup().get();
		VideoView videoView = (VideoView) player.findViewById(R.id.sv_video);
		assertEquals(video, shadowOf(videoView).getVideoURIString());
		// The seek of 12 reaches the VideoView as 12000, i.e. the player multiplies the seconds by
		// 1000 to get milliseconds.
		assertEquals(12000, videoView.getCurrentPosition());
		player.findViewById(R.id.rlayout_back).performClick();
		assertTrue(player.isFinishing());
	}
}
