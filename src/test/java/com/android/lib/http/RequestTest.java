package com.android.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.profile.entity.UserBean;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;

/** Request + RequestTask + the callbacks against the backend stand-in. */
public class RequestTest extends AppTestBase {

	/**
	 * Null until a callback fires.
	 */
	private Object result;

	private Object run(Request request, ICallback<?> callback) {
		result = null;
		request.setCallback(callback);
		request.execute();
		waitUntil(() -> result != null);
		return result;
	}

	/**
	 * The cast is unchecked, so a wrong expected type shows up as a ClassCastException where the
	 * value is used.
	 */
	private static <T> T success(Object result) {
		if (result instanceof AppException) {
			throw new AssertionError("onFailure: " + ((AppException) result).getStatu() + " " + ((AppException) result).getMessage());
		}
		@SuppressWarnings("unchecked") T t = (T) result;
		return t;
	}

	/**
	 * Shared by several tests; records the parsed UserBean, or the failure, in result.
	 */
	private HaoXinCallBack<UserBean> userCallback() {
		return new HaoXinCallBack<UserBean>() {
			public void onSuccess(UserBean r) { result = r; }
			public void onFailure(AppException e) { result = e; }
		};
	}

	@Test
	public void envelopeWithArrayBecomesTheListOfTheRequestedPage() throws Exception {
		Request request = new Request("textInfo/list");
		request.put("page", 3);
		request.put("size", 5);
		ArrayList<InformationBean> list = success(run(request, new HaoXinCallBack<ArrayList<InformationBean>>(true) {
			public void onSuccess(ArrayList<InformationBean> r) { result = r; }
			public void onFailure(AppException e) { result = e; }
		}));
		JsonObject page3 = call("textInfo/list", null, "page", "3", "size", "5").getAsJsonArray("results").get(0).getAsJsonObject();
		assertEquals(3, list.size());
		assertEquals(page3.get("text_title").getAsString(), list.get(0).getText_title());
	}

	/** code 0 with an object; user/centre needs the user, whom only the default headers name (both tools) */
	@Test
	public void loggedInUserIsIdentifiedByTheDefaultHeadersWithBothTools() throws Exception {
		UserBean user = register("13800000001", "secret1");
		// Saving the user is what lets the default headers name them; register alone leaves them
		// logged out.
		MyApplication.saveLoginUser(user);
		// Each RequestTool must come back with the registered user's own id.
		for (Request.RequestTool tool : Request.RequestTool.values()) {
			Request request = new Request("user/centre");
			request.tool = tool;
			UserBean centre = success(run(request, userCallback()));
			assertEquals(tool.name(), user.getId(), centre.getId());
		}
	}

	@Test
	public void errorEnvelopeReachesOnFailureAsServerException() {
		Request request = new Request("user/login", Request.RequestMethod.POST);
		request.put("username", "13800000002");
		request.put("password", "wrong");
		AppException e = (AppException) run(request, userCallback());
		assertEquals(AppException.ExceptionStatu.ServerException, e.getStatu());
		// The envelope's code and message are carried on the exception, here code 1 with the
		// server's error text.
		assertEquals(1, e.getErrorCode());
		assertEquals("用户名或密码错误", e.getErrorInfo());
	}

	/** system/about answers HTML: the JSON callbacks fail with ParseJsonException, StringCallback gets the page */
	@Test
	public void bodyThatIsNotJson() {
		// The same HTML body fails both JSON-based callbacks, while StringCallback receives it
		// unparsed.
		AppException e = (AppException) run(new Request("system/about"), userCallback());
		assertEquals(AppException.ExceptionStatu.ParseJsonException, e.getStatu());
		e = (AppException) run(new Request("system/about"), new JsonCallback<UserBean>() {
			public void onSuccess(UserBean r) { result = r; }
			public void onFailure(AppException e) { result = e; }
		});
		assertEquals(AppException.ExceptionStatu.ParseJsonException, e.getStatu());
		String html = success(run(new Request("system/about"), new StringCallback() {
			public void onSuccess(String r) { result = r; }
			public void onFailure(AppException e) { result = e; }
		}));
		// The page embeds the server's address, so it must show the URL set through setServer for
		// this test's port.
		assertTrue(html, html.contains("<h2>游戏烧麦</h2>") && html.contains(server.getUrl() + "img/logo.png"));
	}
}
