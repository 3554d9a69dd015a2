/*
 * Checks the app's VolleyRequest and VolleyStringRequest against the backend: paging of a list
 * route, an error envelope reaching onFailure, a logged-in user being recognised, and requestGet
 * cancelling an earlier request on the same route. Each request is given a callback from
 * callback(label), which appends the label, or the response when the label is null, or the
 * VolleyError on failure, to the shared list got. next() waits until got is non-empty and removes
 * its first entry, so answers are read in arrival order.
 */
package com.cn.jalvovia.volley;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.profile.GameRoot;
import com.cn.daldaren.profile.entity.UserBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** VolleyRequest / VolleyStringRequest through MyApplication's queue against the backend stand-in. */
public class VolleyRequestTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Written from the request callbacks and read by next() and the cancellation test, which
	 * compares its whole contents.
	 */
	private final List<Object> got = new ArrayList<>();

	private <T> VolleyCallback<T> callback(final String label) {
		return new VolleyCallback<T>(context) {
			// A non-null label records only which callback fired, for the cancellation test; a
			// null label records the response itself for the assertions.
			public void onSuccess(T response) { got.add(label == null ? response : label); }
			public void onFailure(VolleyError error) { got.add(error); }
		};
	}

	@SuppressWarnings("unchecked")
	private <T> T next() {
		waitUntil(() -> !got.isEmpty());
		// The cast is unchecked: a wrong T at the call site fails only where the value is used,
		// for example a VolleyError read as a RootListBean.
		return (T) got.remove(0);
	}

	@Test
	public void listRequestGivesTheRequestedPage() throws Exception {
		VolleyRequest<RootListBean<InformationBean>> volley = new VolleyRequest<RootListBean<InformationBean>>();
		volley.put("r", "textInfo/list");
		volley.put("page", 3);
		volley.put("size", 5);
		volley.requestGet(context, InformationBean.class, this.<RootListBean<InformationBean>>callback(null), true);
		RootListBean<InformationBean> list = next();
		JsonObject page3 = call("textInfo/list", null, "page", "3", "size", "5").getAsJsonArray("results").get(0).getAsJsonObject();
		// Page 3 of size 5 starts at (3 - 1) * 5 = 10 on the backend's list; getting 3 rows means
		// that list ends at 13, and the first row must equal the first of a direct call with the
		// same paging.
		assertEquals(3, list.getResults().size());
		assertEquals(page3.get("text_title").getAsString(), list.getResults().get(0).getText_title());
	}

	/** an error envelope reaches onFailure and is shown; once logged in, the default headers name the user */
	@Test
	public void errorEnvelopeAndLoggedInUser() throws Exception {
		VolleyRequest<RootBean<UserBean>> volley = new VolleyRequest<RootBean<UserBean>>();
		volley.put("r", "user/centre");
		volley.requestGet(context, UserBean.class, this.<RootBean<UserBean>>callback(null), false);
		// Without a logged-in user the backend answers user/centre with code 1 and the message
		// 请先登录, which must arrive both as the error's message and as a toast.
		assertEquals("请先登录", this.<VolleyError>next().getMessage());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		UserBean user = register("13800000004", "secret4");
		MyApplication.saveLoginUser(user);
		// The same VolleyRequest object is sent again, so only the saved login user differs from
		// the failing call above.
		volley.requestGet(context, UserBean.class, this.<RootBean<UserBean>>callback(null), false);
		assertEquals(user.getId(), this.<RootBean<UserBean>>next().getResults().getId());
	}

	/** requestGet drops the earlier request of the same route, requestNoCancelGet keeps it */
	@Test
	public void requestGetCancelsTheEarlierRequestOfItsRoute() throws Exception {
		VolleyStringRequest<GameRoot> volley = new VolleyStringRequest<GameRoot>();
		volley.put("r", "game/list");
		volley.requestGet(context, GameRoot.class, this.<GameRoot>callback("first"));
		volley.requestGet(context, GameRoot.class, this.<GameRoot>callback("second"));
		volley.requestNoCancelGet(context, GameRoot.class, this.<GameRoot>callback("third"));
		volley.requestNoCancelGet(context, GameRoot.class, this.<GameRoot>callback("fourth"));
		// At least three answers are awaited because the first requestGet is cancelled by the
		// second; the set comparison ignores the order in which the three arrive.
		waitUntil(() -> got.size() >= 3);
		assertEquals(new HashSet<Object>(Arrays.asList("second", "third", "fourth")), new HashSet<Object>(got));

		got.clear();
		volley.requestGet(context, GameRoot.class, this.<GameRoot>callback(null));
		int games = call("game/list", null).getAsJsonArray("results").size();
		// game/list returns every game unpaged, so the count must match a direct call to the same
		// route.
		assertEquals(games, this.<GameRoot>next().getResults().size());
	}
}
