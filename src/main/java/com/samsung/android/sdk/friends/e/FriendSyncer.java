package com.samsung.android.sdk.friends.e;

import com.samsung.android.sdk.friends.svc.AccessoryInfo;
import com.samsung.android.sdk.friends.fsh.FshResponseExtra;
import com.samsung.android.sdk.friends.fsh.FshResponseRemainingTime;
import com.samsung.android.sdk.friends.fsh.FshResponseToken;

import java.util.List;

/**
 * Connectable that syncs a list of items against a list of keys.
 */
public interface FriendSyncer<T, P> extends Connectable {
    int sync(List<T> items, List<P> keys);

    boolean onDisconnected();

    /**
     * Syncs AccessoryInfo items keyed by strings and adds friend-request operations.
     */
    interface FshService extends FriendSyncer<AccessoryInfo, String> {
        boolean acceptRequest(String jobId);

        boolean addFriends(int platformFriendId, String platformAccountId, List<String> accessoryConnectionIds, List<String> fshAccountIds);

        boolean rejectRequest(String jobId);

        FshResponseExtra sendRequest(int platformFriendId, String platformAccountId, List<String> accessoryConnectionIds, List<String> fshAccountIds);

        FshResponseToken requestToken(String platformFriendId);

        FshResponseRemainingTime getRemainingTime(String platformFriendId);
    }
}
