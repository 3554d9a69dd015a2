package com.cn.daldaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.cn.daldaren.server.ServerAction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import com.android.lib.utilities.MD5Utils;
import com.cn.daldaren.profile.entity.UserBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import backend.BackendServer;

/** Starts the backend stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and the app is pointed at the resulting URL.
		server = new BackendServer(0);
		server.start();
		ServerAction.setServer(server.getUrl());
	}

	@After
	public void stopServer() {
		// the test's windows leave with it: a late answer or countdown tick then lays out no window in the next test's start
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
		// The login is cleared as well, so every test starts logged out.
		server.stop();
		MyApplication.clearLoginUser();
	}

	/** Runs the main looper until the condition holds (network replies arrive on other threads). */
	protected static void waitUntil(BooleanSupplier condition) {
		// Gives up after 10 seconds. Each round first idles the main looper, where replies are
		// posted, and the 20 ms sleep lets the network threads run.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Posts a form to a route of the stand-in as the given user (null: none) and returns the JSON answer. */
	protected JsonObject call(String route, String userId, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// keyValues alternates key and value; an odd count throws. Only the values are
		// URL-encoded.
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(server.getUrl() + "?r=" + route).openConnection();
		conn.setDoOutput(true);
		if (userId != null) {
			conn.setRequestProperty("userid", userId);
		}
		conn.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		try (InputStream in = conn.getInputStream()) {
			return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
		}
	}

	/** Registers a phone account on the stand-in (SMS code read from the server) and returns it, not logged in. */
	protected UserBean register(String phone, String password) throws Exception {
		call("system/sendNote", null, "sendType", "1", "telephone", phone);
		JsonObject answer = call("user/add", null, "username", phone, "verifycode", server.lastCode(phone), "password", MD5Utils.md5(password));
		return new Gson().fromJson(answer.get("results"), UserBean.class);
	}

	/** Waits for the next activity the app starts and returns its intent. */
	protected static Intent nextStarted(Activity from) {
		final Intent[] started = new Intent[1];
		// The one-element array lets the lambda hand out the intent it found.
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}
}
