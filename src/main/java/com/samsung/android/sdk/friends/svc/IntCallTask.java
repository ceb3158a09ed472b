package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that forwards one int to AccessoryManagerImpl.reportError on the executing thread.
 */
final class IntCallTask implements Runnable {
    private final int count;
    private final AccessoryManagerImpl client;

    private IntCallTask(AccessoryManagerImpl client, int count) {
        this.client = client;
        this.count = count;
    }

    public static Runnable create(AccessoryManagerImpl client, int count) {
        return new IntCallTask(client, count);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.reportError(client, count);
    }
}
