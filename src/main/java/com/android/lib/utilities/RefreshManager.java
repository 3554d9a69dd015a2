/*
 * Process-wide throttle that lets each key refresh at most once per five minutes, recording the
 * time of every refresh it allows.
 */
package com.android.lib.utilities;

import java.util.HashMap;
import java.util.Map;

public class RefreshManager {

	private static RefreshManager refreshManager;
	private Map<String, Long> mRefreshCacheMap;
	private long mRefreshCacheTime;

	private RefreshManager() {
		// 300000 ms is five minutes.
		mRefreshCacheTime = 300000;
		mRefreshCacheMap = new HashMap<String, Long>();
	}

	public static RefreshManager getInstance() {
		if (refreshManager == null) {
			refreshManager = new RefreshManager();
		}
		return refreshManager;
	}

	public boolean canBeRefresh(String key) {
		if (mRefreshCacheMap.containsKey(key)) {
			// The check is strictly greater, so a call exactly 300000 ms later is refused, and
			// each allowed refresh restarts the window.
			if (System.currentTimeMillis() - mRefreshCacheMap.get(key) > mRefreshCacheTime) {
				mRefreshCacheMap.put(key, System.currentTimeMillis());
				return true;
			}
			return false;
		} else {
			// The first call for a key always succeeds and starts its window.
			mRefreshCacheMap.put(key, System.currentTimeMillis());
			return true;
		}
	}

	public boolean canBeRefresh(Class<?> className) {
		// The key is the simple name, so same-named classes in different packages share one timer.
		return canBeRefresh(className.getSimpleName());
	}

}
