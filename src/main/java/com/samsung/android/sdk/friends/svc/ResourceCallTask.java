package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that captures a resource id (stored as key) and forwards it to
 * AccessoryManagerImpl.sendRemainingTimeRequest.
 */
final class ResourceCallTask implements Runnable {
    private final String key;
    private final AccessoryManagerImpl client;

    private ResourceCallTask(AccessoryManagerImpl client, String key) {
        this.client = client;
        this.key = key;
    }

    public static Runnable create(AccessoryManagerImpl client, String resourceId) {
        return new ResourceCallTask(client, resourceId);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.sendRemainingTimeRequest(client, key);
    }
}
