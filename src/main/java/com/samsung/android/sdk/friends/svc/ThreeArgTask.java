package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that captures a key, a count and a timeout and forwards them to
 * AccessoryManagerImpl.deliverRemainingTime when run.
 */
final class ThreeArgTask implements Runnable {
    private final String key;
    private final int count;
    private final long timeoutMillis;
    private final AccessoryManagerImpl client;

    private ThreeArgTask(AccessoryManagerImpl client, String key, int count, long timeoutMillis) {
        this.client = client;
        this.key = key;
        this.count = count;
        this.timeoutMillis = timeoutMillis;
    }

    public static Runnable create(AccessoryManagerImpl client, String key, int count, long timeoutMillis) {
        return new ThreeArgTask(client, key, count, timeoutMillis);
    }

    @Override
    public final void run() {
        // Same order as the constructor (key, count, timeout). Changing it would silently swap
        // same-typed values.
        AccessoryManagerImpl.deliverRemainingTime(client, key, count, timeoutMillis);
    }
}
