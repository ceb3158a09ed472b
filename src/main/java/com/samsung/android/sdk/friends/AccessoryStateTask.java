/*
 * Delivers one accessory state change to the manager's listener as a task queued by
 * notifyAccessoryState. With verbose logging on, it brackets the call with start and end log lines
 * and first reads an accessory id for the start line.
 */
package com.samsung.android.sdk.friends;

import com.samsung.android.sdk.friends.c.TokenException;
import com.samsung.android.sdk.friends.c.TokenSupplier;
import com.samsung.android.sdk.friends.f.Logger;
import com.samsung.android.sdk.friends.fsh.FshAccessory;

final class AccessoryStateTask implements Runnable {

	/**
	 * Kept as Object so that either an FshAccessory or a TokenSupplier can be logged by id; any
	 * other type logs a null id.
	 */
	private final Object accessory;
	private final int state;
	private final FsListenerManager manager;

	private AccessoryStateTask(FsListenerManager manager, Object accessory, int state) {
		this.manager = manager;
		this.accessory = accessory;
		this.state = state;
	}

	public static Runnable create(FsListenerManager manager, Object payload, int state) {
		return new AccessoryStateTask(manager, payload, state);
	}

	@Override
	public final void run() {
		// A null listener means the manager was released, and the task then does nothing.
		if (manager.listener != null) {
			boolean verbose = Logger.isVerboseEnabled();
			if (verbose) {
				String accessoryId = null;
				if (accessory instanceof FshAccessory) {
					accessoryId = ((FshAccessory) accessory).getAccessoryId();
				} else if (accessory instanceof TokenSupplier) {
					try {
						accessoryId = ((TokenSupplier) accessory).fetch();
					} catch (TokenException ignored) {}
				}
				Logger.verbose("ListenerMgr", "[start] FsListener.onAccessoryStateChanged(accessory:%s, state:0x%x)",
						accessoryId, state);
			}
			manager.listener.onAccessoryStateChanged(accessory, state);
			if (verbose) {
				Logger.verbose("ListenerMgr", "[end] FsListener.onAccessoryStateChanged()");
			}
		}
	}
}
