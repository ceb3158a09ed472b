package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that captures an accessory id and forwards it to AccessoryManagerImpl.sendTokenRequest when
 * run.
 */
final class IdCallTask implements Runnable {
    private final String accessoryId;
    private final AccessoryManagerImpl client;

    private IdCallTask(AccessoryManagerImpl client, String accessoryId) {
        this.client = client;
        this.accessoryId = accessoryId;
    }

    public static Runnable create(AccessoryManagerImpl client, String accessoryId) {
        return new IdCallTask(client, accessoryId);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.sendTokenRequest(client, accessoryId);
    }
}
