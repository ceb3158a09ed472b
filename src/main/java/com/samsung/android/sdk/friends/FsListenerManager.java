/*
 * Routes library events to the app's FsListener and watches the service connection. Listener
 * callbacks are queued on the main scheduler, and service work goes to the worker scheduler. A
 * disconnect starts a 3000 ms timeout on the worker. A connect cancels it and, on reconnection,
 * reruns pendingTask. Queued tasks read listener and errorCallback only when they run, so release,
 * which nulls them, turns callbacks already queued into no-ops.
 */
package com.samsung.android.sdk.friends;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.samsung.android.sdk.friends.e.ConnectionListener;
import com.samsung.android.sdk.friends.d.TaskScheduler;
import com.samsung.android.sdk.friends.f.Logger;

public final class FsListenerManager<T> implements ConnectionListener {

	private final TaskScheduler listenerHandler;
	private final TaskScheduler threadHandler;
	private Runnable timeoutRunnable;
	public Runnable pendingTask;
	public ErrorCallback errorCallback;

	FsListener<T> listener;

	FsListenerManager(FsListener<T> callback, @NonNull TaskScheduler main, @NonNull TaskScheduler worker) {
		if (callback == null) {
			// createInstance catches this NullPointerException and returns null.
			throw new NullPointerException();
		}

		this.listener = callback;
		this.listenerHandler = main;
		this.threadHandler = worker;
	}

	private void cancelTimeout() {
		if (timeoutRunnable != null) {
			threadHandler.remove(timeoutRunnable);
			// Clearing the handle keeps a later cancel from removing a task that has already been
			// handled.
			timeoutRunnable = null;
		}
	}

	@Override
	public final void onDisconnected() {
		cancelTimeout();

		// The earlier timeout was cancelled just above, so repeated disconnects restart one 3 s
		// window instead of stacking timeouts; if it fires, TimeoutTask reports
		// SERVICE_RECONNECT_TIMEOUT.
		timeoutRunnable = threadHandler.scheduleDelayed(TimeoutTask.create(this), 3000L);
	}

	@Override
	@MainThread
	public final void onConnected(boolean reconnection) {
		cancelTimeout();

		if (reconnection && pendingTask != null) {
			// Only a reconnection replays pendingTask, and only on the worker scheduler; a first
			// connect does not.
			threadHandler.schedule(pendingTask);
		}
	}

	public final boolean executeTask(Runnable task) {
		boolean result = false;

		// A null handle from schedule means the task was not queued, for example after shutdown.
		if (listenerHandler.schedule(task) != null) {
			result = true;
		} else {
			Logger.warn("ListenerMgr", "failed to execute listener handler");
		}
		return result;
	}

	public final boolean executeThreadTask(Runnable task) {
		boolean result = false;

		if (threadHandler.schedule(task) != null) {
			result = true;
		} else {
			Logger.warn("ListenerMgr", "failed to execute thread handler");
		}
		return result;
	}

	public final void notifyError(@FsError int error) {
		Logger.verbose("ListenerMgr", "responseOnError");
		executeTask(ErrorTask.create(this, error));
	}

	public final boolean notifyAccessoryState(T accessory, @FsState int state) {
		Logger.verbose("ListenerMgr", "responseOnAccessoryStateChanged");
		return executeTask(AccessoryStateTask.create(this, accessory, state));
	}

	public final void release() {
		cancelTimeout();
		listener = null;
		errorCallback = null;
		pendingTask = null;

		// The references are cleared before shutdown, so any task that still runs finds a null
		// listener and callback.
		threadHandler.shutdown();
		listenerHandler.shutdown();
	}

	public interface ErrorCallback {
		void onError(@FsError int error);
	}
}
