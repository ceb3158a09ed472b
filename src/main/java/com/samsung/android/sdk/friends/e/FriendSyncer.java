/*
 * Contract for a connectable syncing component: sync hands over a list of items with a list of
 * keys and returns an int, and unregisterCallback detaches it. FshService fixes the types. It
 * pairs each request call, which returns a boolean, with a getter or handler that returns a
 * response object for the same resource id.
 */
package com.samsung.android.sdk.friends.e;

import com.samsung.android.sdk.friends.svc.AccessoryInfo;
import com.samsung.android.sdk.friends.fsh.FshResponseExtra;
import com.samsung.android.sdk.friends.fsh.FshResponseRemainingTime;
import com.samsung.android.sdk.friends.fsh.FshResponseToken;

import java.util.List;

public interface FriendSyncer<T, P> extends Connectable {
    int sync(List<T> items, List<P> keys);

    boolean unregisterCallback();

    /**
     * Syncs AccessoryInfo items keyed by cp service ids and adds the requests on a resource id.
     */
    interface FshService extends FriendSyncer<AccessoryInfo, String> {
        boolean requestResourceToken(String resourceId);

        boolean requestExtra(int subAction, String resourceId, List<String> keys, List<String> values);

        boolean requestRemainingTime(String resourceId);

        FshResponseExtra handleExtra(int subAction, String resourceId, List<String> keys, List<String> values);

        FshResponseToken getResourceToken(String resourceId);

        FshResponseRemainingTime getRemainingTime(String resourceId);
    }
}
