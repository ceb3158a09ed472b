/*
 * Reports one error code, first to the listener if it is still set and then to the manager's error
 * callback. createInstance points that callback at AccessoryManagerImpl.closeOnError, so the
 * listener hears the error before that runs.
 */
package com.samsung.android.sdk.friends;

import com.samsung.android.sdk.friends.f.Logger;

final class ErrorTask implements Runnable {

	private final int errorCode;
	private final FsListenerManager manager;

	private ErrorTask(FsListenerManager manager, int errorCode) {
		this.manager = manager;
		this.errorCode = errorCode;
	}

	public static Runnable create(FsListenerManager manager, int errorCode) {
		return new ErrorTask(manager, errorCode);
	}

	@Override
	public final void run() {
		if (manager.listener != null) {
			boolean verbose = Logger.isVerboseEnabled();
			if (verbose) {
				Logger.verbose("ListenerMgr", "[start] FsListener.onError(error:0x%x)", errorCode);
			} else {
				// Without verbose logging the error is still logged once, at error level.
				Logger.error("ListenerMgr", "FsListener.onError(0x%x)", errorCode);
			}
			manager.listener.onError(errorCode);
			if (verbose) {
				Logger.verbose("ListenerMgr", "[end] FsListener.onError()");
			}
		}

		// Checked separately from the listener, so the callback runs even when the listener is
		// already null.
		if (manager.errorCallback != null) {
			manager.errorCallback.onError(errorCode);
		}
	}
}
