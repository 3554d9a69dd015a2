/*
 * Robolectric tests of app start-up: the splash screen restoring a saved login and moving on
 * either through a boot advert or straight to home, and the advert screen's countdown, skip, tap
 * and back handling. Every test talks to the backend held in the inherited server field and reads
 * ads from it through call. One test swaps that server for a new BackendServer whose seed has no
 * ad with customPosition "1", then points ServerAction at the new URL. Advert screens are built
 * from an Intent carrying an LbtBean under "lbBean", the same extra the splash screen sends.
 */
package com.cn.daldaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn.daldaren.db.UserBeanController;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.information.entity.LbtBean;
import com.cn.daldaren.prize.PrizeDetailActivity;
import com.cn.daldaren.prize.WebViewActivity;
import com.cn.daldaren.profile.entity.UserBean;
import com.cn.daldaren.server.ServerAction;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

public class StartTest extends AppTestBase {

	/**
	 * Needs an explicit intent, because an implicit one has no component and getComponent() would
	 * return null here.
	 */
	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void splashRestoresTheSavedLoginAndShowsTheBootAdWhichCountsDownToHome() throws Exception {
		// The user is registered on the backend and then written to the local database, so the
		// splash screen finds a saved login when it starts.
		UserBean saved = register("13800000001", "secret1");
		UserBeanController.addOrUpdate(saved);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Setup runs onCreate, so the saved user must already be copied into MyApplication by the
		// time setup returns.
		assertEquals(saved.getId(), MyApplication.getLoginUser().getId());

		Intent next = nextStarted(splash);
		assertEquals(AdvertActivity.class.getName(), target(next));
		// The splash screen hands the ad to AdvertActivity as a serialized LbtBean under "lbBean".
		// The title checked here is the seeded boot ad.
		assertEquals("王者征途资料片上线", ((LbtBean) next.getSerializableExtra("lbBean")).getTitle());
		AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, next).setup().get();
		// Polls the countdown label until it reads "3s", so the countdown has been ticking on the
		// main looper before the hand-over to home is checked.
		waitUntil(() -> "3s".equals(((TextView) advert.findViewById(R.id.tv_time)).getText().toString()));
		assertEquals(HomeActivity.class.getName(), target(nextStarted(advert)));
		assertTrue(advert.isFinishing());
	}

	@Test
	public void splashGoesStraightHomeWithoutABootAd() throws Exception {
		// Reads the same seed resource the backend uses, as UTF-8, so that a variant of it can be
		// built.
		JsonObject seed = JsonParser.parseString(new String(BackendServer.class.getResourceAsStream("/backend/seed.json").readAllBytes(), "UTF-8")).getAsJsonObject();
		JsonArray banners = new JsonArray();
		// Keeps every ad except those with customPosition "1", so the splash screen finds no boot
		// ad. Each ad must carry customPosition, or get() returns null and this line throws.
		for (JsonElement ad : seed.getAsJsonArray("ads")) {
			if (!"1".equals(ad.getAsJsonObject().get("customPosition").getAsString())) banners.add(ad);
		}
		seed.add("ads", banners);
		// The old server is stopped before the new one starts on port 0, which takes any free
		// port. ServerAction is then pointed at it, and the app only reaches the new data after
		// that call.
		server.stop();
		server = new BackendServer(0, seed.toString());
		server.start();
		ServerAction.setServer(server.getUrl());

		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(HomeActivity.class.getName(), target(nextStarted(splash)));
	}

	@Test
	public void advertSkipGoesHomeAndATapOpensTheAdTarget() throws Exception {
		// Each row gives a customType, the screen a tap must open, and the extra key that must
		// carry the ad's customValue.
		String[][] expected = { { "1", InformationDetailActivity.class.getName(), "key_information_id" },
				{ "3", PrizeDetailActivity.class.getName(), "key_prize_id" }, { "20", WebViewActivity.class.getName(), "key_html_url" } };
		JsonArray ads = call("textInfo/adImageList", null).getAsJsonArray("results");
		for (String[] e : expected) {
			JsonObject ad = null;
			// If several ads share a type, the last one wins. If none matches, ad stays null and
			// advert(ad) throws.
			for (JsonElement a : ads) if (e[0].equals(a.getAsJsonObject().get("customType").getAsString())) ad = a.getAsJsonObject();
			AdvertActivity advert = advert(ad);
			advert.findViewById(R.id.advert).performClick();
			Intent opened = nextStarted(advert);
			assertEquals(e[1], target(opened));
			assertEquals(ad.get("customValue").getAsString(), opened.getStringExtra(e[2]));
			// For the web target, the opened screen is also built so the test can check that its
			// WebView actually loaded the URL from the extra.
			if (opened.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
				WebView page = (WebView) Robolectric.buildActivity(WebViewActivity.class, opened).setup().get().findViewById(R.id.mWebView);
				assertEquals(opened.getStringExtra("key_html_url"), shadowOf(page).getLastLoadedUrl());
			}
			assertTrue(advert.isFinishing());
		}

		// The skip button is checked with the first ad of the list. Its 30-second countdown cannot
		// reach home on its own during the test.
		AdvertActivity advert = advert(ads.get(0).getAsJsonObject());
		advert.findViewById(R.id.skip_layout).performClick();
		assertEquals(HomeActivity.class.getName(), target(nextStarted(advert)));
		assertTrue(advert.isFinishing());
	}

	@Test
	public void backDuringTheAdCountdownStopsIt() throws Exception {
		JsonObject ad = call("textInfo/adImageList", null).getAsJsonArray("results").get(0).getAsJsonObject();
		// A one-second countdown ends well inside the 1500 ms sleep below. Any start of home it
		// had posted would therefore run when the looper is idled.
		ad.addProperty("duration", "1");
		Intent intent = new Intent(MyApplication.getContext(), AdvertActivity.class).putExtra("lbBean", new Gson().fromJson(ad, LbtBean.class));
		ActivityController<AdvertActivity> advert = Robolectric.buildActivity(AdvertActivity.class, intent).setup();
		advert.get().onBackPressed();
		// The screen is taken all the way to destroy, so anything the countdown still posts
		// arrives after the user has left.
		advert.pause().stop().destroy();
		Thread.sleep(1500);
		// Idling the main looper runs every task that came due during the sleep before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(advert.get()).getNextStartedActivity()); // home is not opened after the user left
	}

	/** The advert screen for an ad of the stand-in, with a countdown long enough not to end during the test. */
	private static AdvertActivity advert(JsonObject ad) {
		// Changes the caller's JsonObject in place. The 30-second duration keeps the countdown
		// from opening home on its own during a test.
		ad.addProperty("duration", "30");
		Intent intent = new Intent(MyApplication.getContext(), AdvertActivity.class).putExtra("lbBean", new Gson().fromJson(ad, LbtBean.class));
		return Robolectric.buildActivity(AdvertActivity.class, intent).setup().get();
	}
}
