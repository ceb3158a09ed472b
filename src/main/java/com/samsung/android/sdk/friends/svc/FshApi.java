package com.samsung.android.sdk.friends.svc;

import com.samsung.android.sdk.friends.fsh.FshAccessory;
import com.samsung.android.sdk.friends.fsh.FshResponse;

import java.util.List;

/**
 * Request operations for the FSH service. Methods returning boolean report whether the call was
 * issued, and methods returning FshResponse carry the result.
 */
public interface FshApi {

    interface FshRequestHandler {
        /**
         * keys and values are parallel lists matched by position.
         */
        boolean addFriends(int subAction, String resourceId, List<String> keys, List<String> values);

        boolean postResponse(FshAccessory.FshAccessoryListener listener, FshResponse response);

        boolean acceptRequest(String resourceId);

        FshResponse sendRequest(int subAction, String resourceId, List<String> keys, List<String> values);

        boolean rejectRequest(String resourceId);

        FshResponse requestToken(String resourceId);

        FshResponse getRemainingTime2(String resourceId);
    }
}
