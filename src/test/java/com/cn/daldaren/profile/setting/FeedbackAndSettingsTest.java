/*
 * Drives FeedbackActivity and SettingsActivity under Robolectric. Feedback is checked through its
 * chat adapter, which `chat` flattens into one string. It is sent once with the list loaded and
 * once after the list failed to load while the server was stopped. Settings are checked by finding
 * rows by label, toggling the push row and opening about-us, whose WebView must load
 * ServerAction.ABOUT_US.
 */
package com.cn.daldaren.profile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.profile.entity.FeedbackChatBean;
import com.cn.daldaren.server.ServerAction;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback chat (send, the system reply list) and settings (push switch, about us). */
public class FeedbackAndSettingsTest extends AppTestBase {

	private static Intent from(Class<?> screen) {
		// HomeActivity's drawer starts both with a plain intent
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	private static ListAdapter adapter(FeedbackActivity feedback) {
		// The adapter is null until the list is set up, which both `chat` and the first test's
		// wait allow for.
		return ((ListView) ((PullToRefreshListView) feedback.findViewById(R.id.chat_listview)).getRefreshableView()).getAdapter();
	}

	/** The chat as "type:content|" per row (type 0 me, 1 the system). */
	private static String chat(FeedbackActivity feedback) {
		ListAdapter adapter = adapter(feedback);
		StringBuilder s = new StringBuilder();
		// A null adapter yields an empty string instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			FeedbackChatBean bean = (FeedbackChatBean) adapter.getItem(i);
			// Each row adds type, colon, content and a bar, so two rows read as 0:text|1:text|.
			s.append(bean.getType()).append(':').append(bean.getContent()).append('|');
		}
		return s.toString();
	}

	private static String systemReply() {
		// One system reply row in chat's format, with type 1.
		return "1:您好，欢迎使用游戏烧麦！您的意见和建议我们会认真查看并尽快回复。|";
	}

	@Test
	public void feedbackIsSentAndTheSystemReplies() {
		MyApplication.setClientId("device-1"); // what HomeActivity sets before its drawer opens feedback
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, from(FeedbackActivity.class)).setup().get();
		waitUntil(() -> adapter(feedback) != null);
		// A new client's chat starts empty.
		assertEquals("", chat(feedback));

		EditText talk = (EditText) feedback.findViewById(R.id.mTalkEdt);
		talk.setText("礼包领不了");
		feedback.findViewById(R.id.mTalkEditorSendLabel).performClick();
		// the first feedback gets the system's reply after it
		waitUntil(() -> chat(feedback).equals("0:礼包领不了|" + systemReply()));
		// Sending clears the input.
		assertEquals("", talk.getText().toString());

		// opened again: the list comes from the server, with the system reply in it
		FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, from(FeedbackActivity.class)).setup().get();
		waitUntil(() -> chat(again).equals("0:礼包领不了|" + systemReply()));
	}

	@Test
	public void feedbackIsSentWhenTheListFailedToLoad() throws Exception {
		// With the server stopped, the list load fails with the 网络异常 toast. The server is
		// restarted before sending, so the send itself succeeds.
		server.stop();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, from(FeedbackActivity.class)).setup().get();
		waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		startServer();

		((EditText) feedback.findViewById(R.id.mTalkEdt)).setText("礼包领不了");
		feedback.findViewById(R.id.mTalkEditorSendLabel).performClick();
		waitUntil(() -> chat(feedback).equals("0:礼包领不了|"));
		// the system's reply came with the list that failed: none is added later
		long later = System.currentTimeMillis() + 1000;
		// Waiting about a second gives a late reply time to arrive before the chat is checked.
		waitUntil(() -> System.currentTimeMillis() > later);
		assertEquals("0:礼包领不了|", chat(feedback));
	}

	/** The value view of the row labelled so in the settings list. */
	private static TextView rowValue(SettingsActivity settings, String label) {
		// Rows live under the container's first child, with the label at child 1 and the value at
		// child 2.
		ViewGroup container = (ViewGroup) settings.findViewById(R.id.mWidgetContainerView);
		ViewGroup group = (ViewGroup) container.getChildAt(0);
		for (int i = 0; i < group.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) group.getChildAt(i);
			if (label.equals(((TextView) row.getChildAt(1)).getText().toString())) {
				return (TextView) row.getChildAt(2);
			}
		}
		// An unknown label fails with the label named.
		throw new AssertionError(label);
	}

	@Test
	public void pushSwitchAndAboutUs() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, from(SettingsActivity.class)).setup().get();
		// Push starts off, and each click on its row toggles it.
		assertEquals("关", rowValue(settings, "消息推送").getText().toString());
		((View) rowValue(settings, "消息推送").getParent()).performClick();
		assertEquals("开", rowValue(settings, "消息推送").getText().toString());
		// The first toggle is also stored under key_is_receiver_message in the default
		// preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("key_is_receiver_message", false));
		((View) rowValue(settings, "消息推送").getParent()).performClick();
		assertEquals("关", rowValue(settings, "消息推送").getText().toString());

		((View) rowValue(settings, "关于我们").getParent()).performClick();
		Intent about = nextStarted(settings);
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		// The WebView loads ABOUT_US, and ABOUT_US is the server's system/about route, whose body
		// JsonUtilsTest reads as HTML.
		assertEquals(ServerAction.ABOUT_US, shadowOf((WebView) aboutUs.findViewById(R.id.mAboutUsWebView)).getLastLoadedUrl());
		assertEquals(server.getUrl() + "?r=system/about", ServerAction.ABOUT_US);
	}
}
