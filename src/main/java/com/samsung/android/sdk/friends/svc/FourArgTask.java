package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that captures a key, a count, a value and a timeout, then forwards all four to
 * AccessoryManagerImpl.deliverToken when run.
 */
final class FourArgTask implements Runnable {
    private final String key;
    private final int count;
    private final String value;
    private final long timeoutMillis;
    private final AccessoryManagerImpl client;

    private FourArgTask(AccessoryManagerImpl client,
                        String key, int count, String value, long timeoutMillis) {
        this.client = client;
        this.key = key;
        this.count = count;
        this.value = value;
        this.timeoutMillis = timeoutMillis;
    }

    public static Runnable create(AccessoryManagerImpl client,
                                  String key, int count, String value, long timeoutMillis) {
        return new FourArgTask(client, key, count, value, timeoutMillis);
    }

    @Override
    public final void run() {
        // The argument order must match deliverToken: key, count, value, then timeout.
        AccessoryManagerImpl.deliverToken(client, key, count, value, timeoutMillis);
    }
}
