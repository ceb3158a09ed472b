/*
 * Hands the initial accessory list to the listener, logging its size before the call; a released
 * manager with a null listener skips the call.
 */
package com.samsung.android.sdk.friends;

import com.samsung.android.sdk.friends.f.Logger;

import java.util.List;

public final class InitializedTask implements Runnable {

	private final List items;
	private final FsListenerManager manager;

	private InitializedTask(FsListenerManager manager, List items) {
		this.manager = manager;
		this.items = items;
	}

	public static Runnable create(FsListenerManager manager, List items) {
		return new InitializedTask(manager, items);
	}

	@Override
	public final void run() {
		if (manager.listener != null) {
			// items must not be null, because size() is evaluated as a log argument even when
			// verbose logging is off.
			Logger.verbose("ListenerMgr", "[start] FsListener.onInitialized(size:%d)", items.size());
			manager.listener.onInitialized(items);
			Logger.verbose("ListenerMgr", "[end] FsListener.onInitialized()");
		}
	}
}
