package com.samsung.android.sdk.friends;

import android.content.Context;
import android.support.annotation.NonNull;

import com.samsung.android.sdk.friends.action.ActionDispatcher;
import com.samsung.android.sdk.friends.d.MainHandler;
import com.samsung.android.sdk.friends.d.WorkerHandler;
import com.samsung.android.sdk.friends.f.Logger;
import com.samsung.android.sdk.friends.fsh.FshAccessory;
import com.samsung.android.sdk.friends.svc.AccessoryManagerImpl;
import com.samsung.android.sdk.friends.svc.ClientTask;
import com.samsung.android.sdk.friends.svc.ReloadTask;
import com.samsung.android.sdk.friends.svc.SvcFshClient;

import java.util.List;

/**
 * <p>
 * Friends Assistance Library CP client manager.
 * </p>
 * <p>
 * The entry point for a client embedding the friends assistance library. Use this class to register and unregister a listener.
 * </p>
 * <p>
 * Getting started:
 * </p>
 *
 * <ol>
 * <li>call {@link #createInstance(Context, List, FsListener)} to initialize the FsManager.</li>
 * <li>implement the {@link FsListener} to get the callback of the client.</li>
 * <li>call {@link #close()} to release the FsManager.</li>
 * </ol>
 *
 * <p>
 * Friends Assistance Library client usage looks like:<br/>
 * </p>
 *
 * Example:
 *
 * <pre>{@code
 *
 * private FsManager manager;
 * private final List<String> cpServiceIds = Arrays.asList("sample_service_id1","sample_service_id2");
 *
 * manager = FsManager.createInstance(activity.getApplicationContext(), cpServiceIds, new FsListener<FshAccessory>() {
 *     &#64;Override
 *     public void onInitialized(List<FshAccessory> accessories) {
 *         // accessories - current accessories
 *    }
 *
 *    &#64;Override
 *    public void onAccessoryStateChanged(FshAccessory accessory, &#64;FsState int state) {
 *        // expired accessory
 *        if ((state & FsState.EXPIRED_ACCESSORY) != 0) {
 *        }
 *    }
 *
 *   &#64;Override
 *   public void onError(&#64;FsError int error) {
 *   }
 * });
 * }</pre>
 *
 * @see {@link FsListener}
 */

public abstract class FsManager {

    /**
	 * Instantiates a newly created {@link FsManager} object. It is called only SDK library.
	 */
	protected FsManager() {
	}

	/**
	 * Releases the resources used by this object and unregisters the callback.
	 */
	public abstract void close();

	/**
	 * Creates an {@link FsManager} instance with the callback function that you specify.
	 * <p>
	 * Errors of the Friends Assistance Library are reported with {@link FsError} to {@link FsListener#onError(int)}.
	 * </p>
	 *
	 * @param context
	 *            The context of the application
	 * @param cpServiceIds
	 *            List of the cpServiceId
	 * @param listener
	 *            The callback that will run, the listener can receive the {@link FshAccessory} current state
	 * @return The instance of the FsManager, or {@code null} if {@code cpServiceIds} is null or empty
	 *         or the initialization could not be started
	 *
	 * @see {@link #close()}
	 * @see {@link FsListener}
	 * @see {@link FsError}
	 */
	public static FsManager createInstance(@NonNull Context context,
                                           @NonNull List<String> cpServiceIds,
                                           @NonNull FsListener<FshAccessory> listener) {
		// Stays null unless the client task was queued, so any failure below makes the method
		// return null.
		AccessoryManagerImpl manager = null;
		FsListenerManager<FshAccessory> listenerManager = null;
		try {
			// Built first so the catch block can shut down both handlers if a later step throws.
			listenerManager = new FsListenerManager<>(listener, MainHandler.create(), WorkerHandler.create());
			AccessoryManagerImpl impl = new AccessoryManagerImpl(listenerManager);
			SvcFshClient client = new SvcFshClient(context, listenerManager, ActionDispatcher.create(impl).asBinder());
			Logger.verbose("MgrFshImpl", "[start] initialize");
			// An empty id list is rejected the same way as a missing one
			if (cpServiceIds == null || cpServiceIds.isEmpty()) {
				// Reuses the NullPointerException path so the cleanup in the catch block also runs
				// for a bad id list.
				throw new NullPointerException();
			}
			impl.service = client;
			impl.accessoryIds = cpServiceIds;
			// Kept as the task that onConnected reposts to the worker thread after a reconnect.
			impl.listener.pendingTask = ReloadTask.create(impl);
			impl.listener.errorCallback = error -> AccessoryManagerImpl.closeOnError(impl, error);
			// Only the queueing is checked here; the outcome of the client task itself arrives
			// later through the listener.
			boolean initialized = impl.listener.executeThreadTask(ClientTask.create(impl));
			Logger.verbose("MgrFshImpl", "[end] initialize " + initialized);
			if (initialized) {
				manager = impl;
			}
		} catch (NullPointerException e) {
			// Null when the listener was null, because the FsListenerManager constructor threw
			// before the assignment.
			if (listenerManager != null) {
				listenerManager.release();
			}
			e.printStackTrace();
		}
		return manager;
	}
}
