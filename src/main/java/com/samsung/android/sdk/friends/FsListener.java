package com.samsung.android.sdk.friends;

import java.util.List;

/**
 * <p>
 * Listener used for retrieving callback to Friends Assistance.
 * </p>
 *
 * <li>Register listener with {@link FsManager#createInstance(Context, List, FsListener)}</li>
 *
 * <li>Unregister listener with {@link FsManager#close()}</li>
 *
 * Example:
 *
 * <pre>{@code
 *
 * private FsManager manager;
 *
 * manager = FsManager.createInstance(activity.getApplicationContext(), cpServiceIds, new FsListener<FshAccessory>() {
 *     &#64;Override
 *     public void onInitialized(List<FshAccessory> accessories) {
 *         // accessories - current accessories
 *     	}
 *
 *     &#64;Override
 *     public void onAccessoryStateChanged(FshAccessory accessory, &#64;FsState int state) {
 *         // expired accessory
 *     	if ((state & FsState.EXPIRED_ACCESSORY) != 0) {
 *     	}
 *    	}
 *
 *   &#64;Override
 *   public void onError(&#64;FsError int error) {
 *   }
 * });
 * }</pre>
 *
 * @param <T>
 *            <li>FshAccessory</li>
 */

public interface FsListener<T> {

	/**
	 * Callback for error of Friends Assistance.
	 *
	 * @param error
	 *            Error occurred from Friends Assistance.
	 *
	 * @see FsError
	 */
	void onError(@FsError int error);

	/**
	 * Callback for initialization of Friends Assistance.
	 *
	 * @param accessories
	 *            Accessory list
	 *
	 * @see FsManager#createInstance(Context, List, FsListener)
	 * @see FshAccessory
	 */
	void onInitialized(List<T> accessories);

	/**
	 * Callback for the accessory state changed.
	 *
	 * @param accessory
	 *            Accessory
	 * @param state
	 *            Accessory State {@link FsState}
	 *
	 * @see FsManager#createInstance(Context, List, FsListener)
	 * @see FshAccessory
	 */
	void onAccessoryStateChanged(T accessory, @FsState int state);
}
