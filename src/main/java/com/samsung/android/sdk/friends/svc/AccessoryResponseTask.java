/*
 * Lets a listener and a response travel as one Runnable: create builds the task, and each run
 * passes both, unchanged, to AccessoryManagerImpl.deliverResponse.
 */
package com.samsung.android.sdk.friends.svc;

import com.samsung.android.sdk.friends.fsh.FshAccessory;
import com.samsung.android.sdk.friends.fsh.FshResponse;

/**
 * Runnable that delivers one FshResponse to a listener through AccessoryManagerImpl.deliverResponse,
 * typically posted to another thread.
 */
final class AccessoryResponseTask implements Runnable {
    private final FshResponse response;
    private final FshAccessory.FshAccessoryListener listener;

    private AccessoryResponseTask(FshAccessory.FshAccessoryListener listener, FshResponse response) {
        this.listener = listener;
        this.response = response;
    }

    /**
     * Returns a new instance on each call, typed as Runnable; null arguments are stored as given,
     * with no check here.
     */
    public static Runnable create(FshAccessory.FshAccessoryListener listener, FshResponse response) {
        return new AccessoryResponseTask(listener, response);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.deliverResponse(listener, response);
    }
}
