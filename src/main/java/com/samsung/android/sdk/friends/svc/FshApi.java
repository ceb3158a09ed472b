/*
 * Declares the accessory request operations in a nested interface. requestExtra,
 * requestResourceToken, requestRemainingTime and postResponse return only a boolean, while
 * handleExtra, getResourceToken and getRemainingTime return an FshResponse directly.
 */
package com.samsung.android.sdk.friends.svc;

import com.samsung.android.sdk.friends.fsh.FshAccessory;
import com.samsung.android.sdk.friends.fsh.FshResponse;

import java.util.List;

public interface FshApi {

    interface FshRequestHandler {
        boolean requestExtra(int subAction, String resourceId, List<String> keys, List<String> values);

        boolean postResponse(FshAccessory.FshAccessoryListener listener, FshResponse response);

        boolean requestResourceToken(String resourceId);

        FshResponse handleExtra(int subAction, String resourceId, List<String> keys, List<String> values);

        boolean requestRemainingTime(String resourceId);

        FshResponse getResourceToken(String resourceId);

        FshResponse getRemainingTime(String resourceId);
    }
}
