/*
 * Defers a remaining-time request for one accessory id: create captures the client and id, and
 * every run calls sendRemainingTimeRequest, so running one instance twice makes two calls with the
 * same id.
 */
package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that captures an accessory id and forwards it to
 * AccessoryManagerImpl.sendRemainingTimeRequest.
 */
final class ResourceCallTask implements Runnable {
    private final String accessoryId;
    private final AccessoryManagerImpl client;

    private ResourceCallTask(AccessoryManagerImpl client, String accessoryId) {
        this.client = client;
        this.accessoryId = accessoryId;
    }

    public static Runnable create(AccessoryManagerImpl client, String accessoryId) {
        return new ResourceCallTask(client, accessoryId);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.sendRemainingTimeRequest(client, accessoryId);
    }
}
