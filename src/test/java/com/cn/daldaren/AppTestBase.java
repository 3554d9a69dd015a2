package com.cn.daldaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cn.daldaren.server.ServerAction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer(0);
		server.start();
		ServerAction.setServer(server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		MyApplication.clearLoginUser();
	}

	/** Runs the main looper until the condition holds (network replies arrive on other threads). */
	protected static void waitUntil(BooleanSupplier condition) {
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

	/** Waits for the next activity the app starts and returns its intent. */
	protected static Intent nextStarted(Activity from) {
		final Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}
}
