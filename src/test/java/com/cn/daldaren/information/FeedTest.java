/*
 * Tests of the 资讯 feed, the first slide page of HomeFragment. They cover its header blocks (ad
 * carousel, new games, headlines, videos), paging, tap routing, offline caching, and the
 * pull-to-refresh banner. The public static helpers are also used by the activity list and news
 * home tests. They start home, find a slide page by the pager's fragment tag, and drive lists with
 * synthetic slow drags until a condition holds. They count, read and tap rows past header views,
 * add articles to BackendServer's private list by reflection, and point ServerAction at a local
 * server that always answers with an error. Lists load asynchronously, so each test polls with
 * waitUntil before it asserts.
 */
package com.cn.daldaren.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.R;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.home.SpecialListActivity;
import com.cn.daldaren.pic.LookImageActivity;
import com.cn.daldaren.prize.GameDetailActivity;
import com.cn.daldaren.prize.PrizeDetailActivity;
import com.cn.daldaren.prize.WebViewActivity;
import com.cn.daldaren.server.ServerAction;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The 资讯 feed (InformationFragment, first page of HomeFragment's slide tabs). Helpers are shared with the other list tests. */
public class FeedTest extends AppTestBase {

	/**
	 * Uses an explicit intent for HomeActivity and runs setup, so the fragments and their first
	 * requests have started when this returns.
	 */
	public static HomeActivity startHome() {
		return Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
	}

	/** A page of HomeFragment's slide tabs. */
	public static Fragment page(HomeActivity home, int index) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<index>" in the child
		// manager. A page that has not been created yet gives null.
		Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.mHomeFrame);
		return homeFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.mHomeViewPager + ":" + index);
	}

	/** A finger drag on the view from one height to another, slow enough not to fling. */
	public static void drag(View v, float fromY, float toY) {
		// All events share the same down time t. There are ten moves 200 ms apart, and the up
		// comes at t+2500, so the finger moves slowly. For example, from 300 to 20 the fifth move
		// is at y = 300 + (−280)·5/10 = 160.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 50, toY, 0));
		// Idling afterwards runs whatever the gesture posted, such as a refresh or load-more
		// request.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls up through the list by drags until the condition holds (load more / pull up answered). */
	public static void scrollToEnd(View list, BooleanSupplier done) throws InterruptedException {
		// Makes at most 30 upward drags. After each one it waits up to 10 × 30 ms, idling the main
		// looper, and stops as soon as done holds. The final waitUntil still applies if the loop
		// runs out.
		for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
			drag(list, 300, 20);
			for (int wait = 0; wait < 10 && !done.getAsBoolean(); wait++) {
				Thread.sleep(30);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		waitUntil(done);
	}

	/** Articles of a ListView (without its header and footer views). */
	public static int rows(ListView list) {
		// With no adapter yet, it returns 0. For example, 12 adapter items with one header and one
		// footer view give 10.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text a row of the list shows in the view of the given id. */
	public static String rowText(ListView list, int row, int id) {
		// Builds a new row view from the adapter (convertView null) at the row's position after
		// the header views. It does not read what is on screen.
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a row of the list (below its header views). */
	public static void tapRow(ListView list, int row) {
		// The adapter position also serves as the item id, so the list's item-click listener is
		// called as a real tap would call it.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Gives the stand-in n articles newer than the seeded ones (it has no route that adds articles). */
	@SuppressWarnings("unchecked")
	public static void addArticles(BackendServer server, String type, String title, int n) throws Exception {
		// BackendServer has a private "articles" list. Reflection reaches it, and the update runs
		// while holding the server object's monitor.
		Field field = BackendServer.class.getDeclaredField("articles");
		field.setAccessible(true);
		synchronized (server) {
			List<JsonObject> articles = (List<JsonObject>) field.get(server);
			for (int i = 1; i <= n; i++) {
				JsonObject a = new JsonObject();
				// Ids are "9" + type + i. For example, type "1" and i = 11 give "911".
				a.addProperty("id", "9" + type + i);
				a.addProperty("text_type_id", type);
				a.addProperty("text_title", title + i);
				a.addProperty("createTimeValue", String.format("2015-10-%02d 10:00", i));
				for (String k : new String[] { "praiseCount", "commentCount", "viewCount" }) {
					a.addProperty(k, 0);
				}
				// Each article goes in at index 0, so the one added last, number n, ends up first.
				articles.add(0, a);
			}
		}
	}

	/** Points the app at a server that answers every call with code 1, 服务器繁忙 (once stopped: one that can't be reached). */
	public static HttpServer busyServer() throws IOException {
		// Binds to the loopback address on a free port (0). The caller must stop the server, and
		// calls after that fail to connect.
		HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		busy.createContext("/", ex -> {
			// Every path gets HTTP 200 with a JSON body of code 1 and the busy message. The length
			// passed is the UTF-8 byte count, not the character count.
			byte[] answer = "{\"code\":1,\"error\":\"服务器繁忙\"}".getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		busy.start();
		// After this line the app's requests go to the busy server until ServerAction is pointed
		// elsewhere.
		ServerAction.setServer("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + busy.getAddress().getPort() + "/");
		return busy;
	}

	private static PullToRefreshListView feedList(HomeActivity home) {
		return (PullToRefreshListView) page(home, 0).getView().findViewById(R.id.generalPullToRefreshLsv);
	}

	private static String started(HomeActivity home) {
		Intent intent = nextStarted(home);
		// The short class name is relative to the app package, for example
		// ".information.InformationDetailActivity", followed by the information id extra.
		return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("key_information_id");
	}

	@Test
	public void headerAndArticlesLoadAndMoreComeAtTheEnd() throws Exception {
		HomeActivity home = startHome();
		View feed = page(home, 0).getView();
		ListView list = feedList(home).getRefreshableView();
		ViewPager ads = (ViewPager) feed.findViewById(R.id.viewpager);
		LinearLayout games = (LinearLayout) feed.findViewById(R.id.new_game_layout);
		LinearLayout headlines = (LinearLayout) feed.findViewById(R.id.daldaren_topic_layout);
		GridView videos = (GridView) feed.findViewById(R.id.video_gridview);
		// Waits for every header block and the first page together: 4 ads, 3 games, 3 headlines, a
		// video adapter and 10 rows.
		waitUntil(() -> rows(list) == 10 && ads.getAdapter().getCount() == 4 && games.getChildCount() == 3
				&& headlines.getChildCount() == 3 && videos.getAdapter() != null);
		assertEquals("萌宠大作战", ((TextView) games.getChildAt(1).findViewById(R.id.tv_game_name)).getText().toString());
		assertEquals("《仙域》新版本爆料：跨服战来袭", ((TextView) headlines.getChildAt(2).findViewById(R.id.mNewsItemTitleLabel)).getText().toString());
		assertEquals(2, videos.getAdapter().getCount());
		assertEquals("《王者征途》全新资料片今日上线", rowText(list, 0, R.id.mNewsItemTitleLabel));

		// The seeded articles fill one page of 10 and a second of 3, giving 13.
		scrollToEnd(feedList(home), () -> rows(list) > 10);
		waitUntil(() -> rows(list) == 13);
		assertEquals("《萌宠大作战》评测：轻松休闲之选", rowText(list, 12, R.id.mNewsItemTitleLabel));
		// The last adapter position is the footer view, hidden once there is nothing more to load.
		assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility()); // footer: nothing more

		tapRow(list, 1);
		Intent detail = nextStarted(home);
		assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("key_information_id"));
		assertEquals("手游市场八月报告：卡牌类仍居榜首", detail.getStringExtra("key_title"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void adCarouselTapsRouteByCustomType() throws Exception {
		HomeActivity home = startHome();
		ViewPager ads = (ViewPager) page(home, 0).getView().findViewById(R.id.viewpager);
		waitUntil(() -> ads.getAdapter().getCount() == 4);
		// Each route gives the ad title shown on the page, the screen a tap opens, the extra key,
		// and the value that key must carry.
		String[][] routes = { { "烧麦中秋活动", InformationDetailActivity.class.getName(), "key_information_id", "301" },
				{ "萌宠大作战豪华礼包", PrizeDetailActivity.class.getName(), "key_prize_id", "2" },
				{ "仙域精美原画", LookImageActivity.class.getName(), "key_imageurl", server.getUrl() + "img/pic-601a.png" },
				{ "关于烧麦", WebViewActivity.class.getName(), "key_html_url", server.getUrl() + "?r=system/about" } };
		for (int i = 0; i < 4; i++) {
			// The pager also keeps the neighbouring pages as children. The child is therefore
			// found by its title, not by index.
			ads.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < ads.getChildCount(); c++) {
				View ad = ads.getChildAt(c);
				if (routes[i][0].equals(((TextView) ad.findViewById(R.id.info_text)).getText().toString())) {
					ad.findViewById(R.id.info_image).performClick();
				}
			}
			Intent intent = nextStarted(home);
			assertEquals(routes[i][1] + " " + routes[i][3], intent.getComponent().getClassName() + " " + intent.getStringExtra(routes[i][2]));
		}
		// each tap is counted on the server (adImageLog/add)
		Field field = BackendServer.class.getDeclaredField("ads");
		field.setAccessible(true);
		waitUntil(() -> {
			int clicks = 0;
			try {
				for (JsonObject ad : (List<JsonObject>) field.get(server)) clicks += ad.get("clickCount").getAsInt();
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			return clicks == 4;
		});

		ImagePagerAdapter adapter = (ImagePagerAdapter) ads.getAdapter();
		// In loop mode position 5 maps to 5 mod 4 = 1, the second ad.
		View sixth = adapter.setInfiniteLoop(true).getView(5, null, ads); // looping: the second ad again
		assertEquals(routes[1][0], ((TextView) sixth.findViewById(R.id.info_text)).getText().toString());
		sixth.findViewById(R.id.info_image).performClick();
		adapter.setInfiniteLoop(false); // before the pager's next turn sees another count
		assertEquals(routes[1][3], nextStarted(home).getStringExtra(routes[1][2]));
	}

	@Test
	public void adCarouselTurnsUntilTheHomeIsClosed() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		ViewPager ads = (ViewPager) page(controller.get(), 0).getView().findViewById(R.id.viewpager);
		waitUntil(() -> ads.getAdapter().getCount() == 4);
		// Two seconds of looper time let the timer turn the carousel at least once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitUntil(() -> ads.getCurrentItem() > 0);
		controller.pause().stop().destroy();
		int shown = ads.getCurrentItem();
		// After destroy, four more seconds of looper time must leave the page unchanged.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(shown, ads.getCurrentItem());
	}

	@Test
	public void headerBlocksOpenTheirScreens() {
		HomeActivity home = startHome();
		View feed = page(home, 0).getView();
		LinearLayout games = (LinearLayout) feed.findViewById(R.id.new_game_layout);
		LinearLayout headlines = (LinearLayout) feed.findViewById(R.id.daldaren_topic_layout);
		GridView videos = (GridView) feed.findViewById(R.id.video_gridview);
		waitUntil(() -> games.getChildCount() == 3 && headlines.getChildCount() == 3 && videos.getAdapter() != null);

		games.getChildAt(2).findViewById(R.id.img_game_cover).performClick();
		Intent game = nextStarted(home);
		assertEquals(GameDetailActivity.class.getName() + " 3 仙域", game.getComponent().getClassName() + " "
				+ game.getStringExtra("gameId") + " " + game.getStringExtra("gameName"));
		headlines.getChildAt(1).findViewById(R.id.item_layout).performClick();
		assertEquals(".information.InformationDetailActivity 102", started(home));
		videos.getAdapter().getView(1, null, videos).findViewById(R.id.mItemImage).performClick();
		assertEquals(".information.InformationDetailActivity 502", started(home));
		View recycled = videos.getAdapter().getView(0, null, videos);
		videos.getAdapter().getView(1, recycled, videos).findViewById(R.id.mItemImage).performClick();
		assertEquals(".information.InformationDetailActivity 502", started(home));

		feed.findViewById(R.id.img_left).performClick();
		Intent guides = nextStarted(home);
		assertEquals(SpecialListActivity.class.getName() + " 烧麦攻略 6 true", guides.getComponent().getClassName() + " "
				+ guides.getStringExtra("title") + " " + guides.getIntExtra("type", 0) + " " + guides.getBooleanExtra("isFromHome", false));
		feed.findViewById(R.id.img_right).performClick();
		Intent reviews = nextStarted(home);
		assertEquals("烧麦评测 9", reviews.getStringExtra("title") + " " + reviews.getIntExtra("type", 0));
	}

	@Test
	public void cachedArticlesShowWhileTheServerIsDown() {
		HomeActivity online = startHome();
		ListView first = feedList(online).getRefreshableView();
		waitUntil(() -> rows(first) == 10);
		// The first home has shown 10 rows. Stopping the server means the second home can only
		// fill its list from what the first one cached.
		server.stop();

		HomeActivity offline = startHome();
		ListView list = feedList(offline).getRefreshableView();
		TextView footer = (TextView) page(offline, 0).getView().findViewById(R.id.mFooterLabel);
		waitUntil(() -> "点击重试".equals(footer.getText().toString()));
		assertEquals(10, rows(list));
		assertEquals("《王者征途》全新资料片今日上线", rowText(list, 0, R.id.mNewsItemTitleLabel));
	}

	@Test
	public void laterRefreshShowsTheNewArticlesBanner() throws Exception {
		HomeActivity home = startHome();
		PullToRefreshListView ptr = feedList(home);
		ListView list = ptr.getRefreshableView();
		// The banner that reports new articles is an empty layout until a refresh finds some.
		LinearLayout banner = (LinearLayout) page(home, 0).getView().findViewById(R.id.mLayout);
		waitUntil(() -> rows(list) == 10);
		assertEquals(0, banner.getChildCount());

		// Two new articles sit in front of the seeded ones. The downward pull from 20 to 400
		// refreshes, and the banner reports 2. The first page is replaced, not extended, so it
		// still holds 10 rows, with 新游速递2 at the top.
		addArticles(server, "1", "新游速递", 2);
		drag(ptr, 20, 400);
		waitUntil(() -> banner.getChildCount() > 0);
		assertEquals("为您更新了2条资讯", ((TextView) banner.getChildAt(0)).getText().toString());
		waitUntil(() -> rowText(list, 0, R.id.mNewsItemTitleLabel).equals("新游速递2"));
		assertEquals(10, rows(list));

		// A refresh answered with code 1 shows the server's error as a toast. The busy server is
		// stopped right after to free its port. The spinner must be hidden again, and the footer
		// then offers a retry.
		HttpServer busy = busyServer();
		drag(ptr, 20, 400);
		waitUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
		busy.stop(0);
		assertEquals(View.GONE, ptr.getChildAt(0).getVisibility()); // the refresh spinner
		assertEquals("点击重试", ((TextView) page(home, 0).getView().findViewById(R.id.mFooterLabel)).getText().toString());
	}
}
