/*
 * Pairs a client with an int code so an error report can be queued and made later; create captures
 * both, and run passes the code through unchanged, with no range check.
 */
package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that forwards an error code to AccessoryManagerImpl.reportError on the executing thread.
 */
final class IntCallTask implements Runnable {
    private final int errorCode;
    private final AccessoryManagerImpl client;

    private IntCallTask(AccessoryManagerImpl client, int errorCode) {
        this.client = client;
        this.errorCode = errorCode;
    }

    public static Runnable create(AccessoryManagerImpl client, int errorCode) {
        return new IntCallTask(client, errorCode);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.reportError(client, errorCode);
    }
}
