/*
 * Exercises the picture and video pages of the home screen's slide tabs, reusing FeedTest's
 * helpers to start the home screen, fetch a tab's page fragment and seed or disturb the server.
 * Each test clicks a tab header, takes the refreshable list out of that page, and waits until the
 * adapter holds the expected number of InformationBean items. It then taps an item and checks the
 * intent that was started. The last test makes one load-more fail on an unreachable server and one
 * on a busy one. It then checks that repeating each load-more brings the page that failed.
 */
package com.cn.daldaren.pic;

import static com.cn.daldaren.information.FeedTest.addArticles;
import static com.cn.daldaren.information.FeedTest.busyServer;
import static com.cn.daldaren.information.FeedTest.page;
import static com.cn.daldaren.information.FeedTest.startHome;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.daldaren.AppTestBase;
import com.cn.daldaren.R;
import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.information.InformationDetailActivity;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.server.ServerAction;
import com.cn.daldaren.video.VideoListFragment;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.huewu.pla.lib.MultiColumnListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The 美图 and 视频 pages of HomeFragment's slide tabs. */
public class PictureAndVideoTabsTest extends AppTestBase {

	private static void openTab(HomeActivity home, int index) {
		((ViewGroup) home.findViewById(R.id.mHomeTabItemContainerLl)).getChildAt(index).performClick();
	}

	/** Items of an adapter (footer cells have none). */
	private static int items(Adapter adapter) {
		int n = 0;
		// A null adapter counts as zero, so waitUntil can poll before the page has set one.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Only InformationBean items count, so footer or loading cells never add to the total.
			n += adapter.getItem(i) instanceof InformationBean ? 1 : 0;
		}
		return n;
	}

	@Test
	public void picturesTabListsPicturesAndATapOpensTheViewer() {
		HomeActivity home = startHome();
		openTab(home, 1);
		@SuppressWarnings("unchecked")
		MultiColumnListView pictures = ((PullToRefreshBase<MultiColumnListView>) page(home, 1).getView()
				.findViewById(R.id.generalPullToRefreshPLALsv)).getRefreshableView();
		waitUntil(() -> items(pictures.getAdapter()) == 3);
		android.view.View second = pictures.getAdapter().getView(1, null, pictures);
		assertEquals("《萌宠大作战》萌宠壁纸", ((TextView) second.findViewById(R.id.mItemLabel)).getText().toString());

		// Position 1 is the second picture; the viewer receives that item's cover address
		// (cover-602).
		pictures.performItemClick(second, 1, 1);
		Intent viewer = nextStarted(home);
		assertEquals(LookImageActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(server.getUrl() + "img/cover-602.png", viewer.getStringExtra("key_imageurl"));
	}

	@Test
	public void videosTabListsVideosAndATapOpensTheDetail() {
		HomeActivity home = startHome();
		openTab(home, 2);
		@SuppressWarnings("unchecked")
		GridView videos = ((PullToRefreshBase<GridView>) page(home, 2).getView().findViewById(R.id.generalPullToRefreshGdv)).getRefreshableView();
		waitUntil(() -> items(videos.getAdapter()) == 2);
		android.view.View first = videos.getAdapter().getView(0, null, videos);
		assertEquals("《王者征途》资料片宣传视频", ((TextView) first.findViewById(R.id.mItemTitle)).getText().toString());

		// Tapping the first video opens the article detail with its id 501, not a player.
		videos.performItemClick(first, 0, 0);
		Intent detail = nextStarted(home);
		assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("501", detail.getStringExtra("key_information_id"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aFailedLoadMoreBringsThatPageWhenTriedAgain() throws Exception {
		// Ten extra items per channel fill a first page of ten and leave more for load-more.
		addArticles(server, "2", "新视频", 10);
		addArticles(server, "3", "新美图", 10);
		HomeActivity home = startHome();
		openTab(home, 2);
		GridView videos = ((PullToRefreshBase<GridView>) page(home, 2).getView().findViewById(R.id.generalPullToRefreshGdv)).getRefreshableView();
		waitUntil(() -> items(videos.getAdapter()) == 10);
		openTab(home, 1);
		MultiColumnListView pictures = ((PullToRefreshBase<MultiColumnListView>) page(home, 1).getView()
				.findViewById(R.id.generalPullToRefreshPLALsv)).getRefreshableView();
		waitUntil(() -> items(pictures.getAdapter()) == 10);
		VideoListFragment videoPage = (VideoListFragment) page(home, 2);
		BeautifulPictureListFragment picturePage = (BeautifulPictureListFragment) page(home, 1);

		busyServer().stop(0); // no server: the next page of pictures fails
		picturePage.loadMoreData();
		// The toast text tells the two failures apart: "网络异常" when the server can't be reached,
		// "服务器繁忙" for the busy answer.
		waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		HttpServer busy = busyServer(); // the next page of videos is answered 服务器繁忙
		videoPage.loadMoreData();
		waitUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
		busy.stop(0);

		// Restoring the main server's address lets both repeated load-mores reach normal answers.
		ServerAction.setServer(server.getUrl()); // loaded again, the pages that failed come
		picturePage.loadMoreData();
		videoPage.loadMoreData();
		// Worked totals: 3 seeded pictures + 10 added = 13, and 2 seeded videos + 10 added = 12.
		// Each repeat must fetch the page that failed, not skip past it.
		waitUntil(() -> items(pictures.getAdapter()) == 13 && items(videos.getAdapter()) == 12);
	}
}
