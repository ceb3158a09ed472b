/*
 * Fires when no reconnect arrives within the delay set by onDisconnected, reporting
 * SERVICE_RECONNECT_TIMEOUT through notifyError, which queues an ErrorTask.
 */
package com.samsung.android.sdk.friends;

final class TimeoutTask implements Runnable {

	private final FsListenerManager manager;

	private TimeoutTask(FsListenerManager manager) {
		this.manager = manager;
	}

	public static Runnable create(FsListenerManager manager) {
		return new TimeoutTask(manager);
	}

	@Override
	public final void run() {
		manager.notifyError(FsError.SERVICE_RECONNECT_TIMEOUT);
	}
}
