/*
 * Opens GameDetailActivity with the gameId and gameName extras the feed's new-games row sends, and
 * waits until the title label fills or a toast appears. The tests read the labels filled from the
 * server's game detail and tap a screenshot to reach LookBigImageActivity. They also check the
 * download button: it starts an ACTION_VIEW intent for the package link, or is disabled when the
 * game has none.
 */
package com.cn.daldaren.prize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.MyApplication;
import com.cn.daldaren.R;
import com.cn.daldaren.pic.LookBigImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The game detail (info, screenshots, download link). */
public class GameDetailTest extends AppTestBase {

	/** Opens the detail the way the feed's new-games row does, and waits for the answer. */
	private GameDetailActivity open(String gameId, String name) {
		Intent intent = new Intent(MyApplication.getContext(), GameDetailActivity.class);
		intent.putExtra("gameId", gameId);
		intent.putExtra("gameName", name);
		GameDetailActivity a = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
		// The toast branch lets an unknown game return too, since its title never fills.
		waitUntil(() -> text(a, R.id.mPrizeTitleLabel).length() > 0 || ShadowToast.getLatestToast() != null);
		return a;
	}

	private static String text(GameDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheGameAndATappedScreenshotOpensTheViewerThere() {
		GameDetailActivity a = open("1", "王者征途");
		assertEquals("王者征途", text(a, R.id.generalTitleLabel));
		assertEquals("王者征途", text(a, R.id.mPrizeTitleLabel));
		assertEquals("游戏类型：角色扮演", text(a, R.id.mPrizeType));
		assertEquals("大小:156MB", text(a, R.id.mPrizeDuringLabel));
		assertEquals("大型国战手游，千人同屏激情国战。", text(a, R.id.tv_introduce).trim());
		// Only the start is compared, so further lines in the base information don't break the
		// test.
		assertTrue(text(a, R.id.tv_base_information).startsWith("开发商：征途工作室\n运营商：烧麦游戏\n"));
		LinearLayout shots = (LinearLayout) a.findViewById(R.id.img_introduce_layout);
		// Each of the game's three screenshots becomes one child of the layout.
		assertEquals(3, shots.getChildCount());

		// Tapping the second screenshot passes the full list of addresses and ids, plus the tapped
		// index.
		shots.getChildAt(1).performClick();
		Intent viewer = nextStarted(a);
		assertEquals(LookBigImageActivity.class.getName(), viewer.getComponent().getClassName());
		String base = server.getUrl() + "img/shot-1-";
		assertEquals(new ArrayList<>(Arrays.asList(base + "1.png", base + "2.png", base + "3.png")), viewer.getSerializableExtra("key_imageentities"));
		assertEquals(new ArrayList<>(Arrays.asList("1-1", "1-2", "1-3")), viewer.getSerializableExtra("ids"));
		LookBigImageActivity big = Robolectric.buildActivity(LookBigImageActivity.class, viewer).setup().get();
		ViewPager pager = (ViewPager) big.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The viewer opens on index 1, the screenshot that was tapped.
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void downloadOpensTheLinkOrIsOffWithoutOne() {
		GameDetailActivity a = open("1", "王者征途");
		a.findViewById(R.id.upload).performClick();
		Intent view = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.getUrl() + "file/wangzhe.apk", view.getDataString());

		// Game 2 has no link, so its button shows "暂无资源" and is disabled rather than starting
		// anything.
		Button none = (Button) open("2", "萌宠大作战").findViewById(R.id.upload);
		assertEquals("暂无资源", none.getText().toString());
		assertFalse(none.isEnabled());
	}

	@Test
	public void unknownGameShowsTheError() {
		open("99", "无");
		assertEquals("游戏不存在", ShadowToast.getTextOfLatestToast());
	}
}
