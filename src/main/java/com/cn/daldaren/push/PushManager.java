/*
 * Keeps one process-wide list of watchers and passes each push message to all of them, then asks
 * each to refresh the personal center.
 */
package com.cn.daldaren.push;

import android.content.Context;

import java.util.ArrayList;

/**
 * 推送消息分发：把收到的消息交给每个观察者
 */
public class PushManager {

	private static PushManager instance;

	private final ArrayList<PushWatcher> watchers = new ArrayList<PushWatcher>();

	/**
	 * The context argument is not used; the first call creates the only instance.
	 */
	public static synchronized PushManager getInstance(Context context) {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void addObserver(PushWatcher watcher) {
		// Null and duplicate watchers are ignored.
		if (watcher != null && !watchers.contains(watcher)) {
			watchers.add(watcher);
		}
	}

	public void removeObserver(PushWatcher watcher) {
		watchers.remove(watcher);
	}

	public void handlerMessage(String message) {
		// Iterates over a copy, so a watcher can add or remove watchers during dispatch without a
		// ConcurrentModificationException.
		for (PushWatcher watcher : new ArrayList<PushWatcher>(watchers)) {
			watcher.handlerMessage(message);
			watcher.refreshPersonlCenter();
		}
	}
}
