package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that captures a single key and forwards it to AccessoryManagerImpl.sendTokenRequest when
 * run.
 */
final class IdCallTask implements Runnable {
    private final String key;
    private final AccessoryManagerImpl client;

    private IdCallTask(AccessoryManagerImpl client, String key) {
        this.client = client;
        this.key = key;
    }

    public static Runnable create(AccessoryManagerImpl client, String key) {
        return new IdCallTask(client, key);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.sendTokenRequest(client, key);
    }
}
