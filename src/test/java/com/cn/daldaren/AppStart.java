package com.cn.daldaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.daldaren.home.HomeActivity;
import com.cn.daldaren.information.entity.InformationBean;
import com.cn.daldaren.information.entity.LbtBean;
import com.handmark.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The README's "start the app": SplashActivity (past the boot ad, as a user skips it) to HomeActivity, printing what it shows. */
public class AppStart extends AppTestBase {

	@Test
	public void startTheApp() {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// Each step follows the intent the previous activity started and builds the next activity
		// from that same intent, so its extras arrive.
		Intent next = nextStarted(splash);
		System.out.println("started " + next.getComponent().getShortClassName());
		if (next.getComponent().getClassName().equals(AdvertActivity.class.getName())) {
			AdvertActivity advert = Robolectric.buildActivity(AdvertActivity.class, next).setup().get();
			System.out.println("boot ad: " + ((LbtBean) next.getSerializableExtra("lbBean")).getTitle() + ", skip pressed");
			// Pressing skip is what makes AdvertActivity start the next screen in this test.
			advert.findViewById(R.id.skip_layout).performClick();
			next = nextStarted(advert);
		}
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		ListView feed = ((PullToRefreshListView) home.findViewById(R.id.generalPullToRefreshLsv)).getRefreshableView();
		List<String> titles = new ArrayList<>();
		// Titles are gathered again from scratch on each poll, since the adapter may fill or be
		// replaced between looper runs; entries that are not InformationBean are skipped.
		waitUntil(() -> {
			titles.clear();
			ListAdapter adapter = feed.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount() && titles.size() < 5; i++) {
				if (adapter.getItem(i) instanceof InformationBean) titles.add(((InformationBean) adapter.getItem(i)).getText_title());
			}
			return !titles.isEmpty();
		});
		System.out.println("HomeActivity");
		System.out.println("  bottom tabs: " + labels(home.findViewById(R.id.mHomeIndicator), R.id.mTabLabel));
		System.out.println("  slide tabs:  " + labels(home.findViewById(R.id.mHomeTabItemContainerLl), 0));
		System.out.println("  articles:");
		for (String t : titles) System.out.println("    " + t);
		assertTrue(titles.size() > 0);
	}

	/**
	 * With a non-zero labelId each child's label is looked up by that id; with 0 each child itself
	 * must be the TextView.
	 */
	private static List<String> labels(android.view.View row, int labelId) {
		List<String> out = new ArrayList<>();
		ViewGroup group = (ViewGroup) row;
		for (int i = 0; i < group.getChildCount(); i++) {
			android.view.View item = labelId == 0 ? group.getChildAt(i) : group.getChildAt(i).findViewById(labelId);
			out.add(((TextView) item).getText().toString());
		}
		return out;
	}
}
