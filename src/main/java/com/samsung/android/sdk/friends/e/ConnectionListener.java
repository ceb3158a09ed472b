package com.samsung.android.sdk.friends.e;

/**
 * Called from the service connection callbacks; reconnection is true on every connect after the
 * first of a binding.
 */
public interface ConnectionListener {
    void onConnected(boolean reconnection);

    void onDisconnected();
}
