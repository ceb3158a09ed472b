package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that captures an accessory id, a response code and a remaining time and forwards them
 * to AccessoryManagerImpl.deliverRemainingTime when run.
 */
final class ThreeArgTask implements Runnable {
    private final String accessoryId;
    private final int responseCode;
    private final long remainingTime;
    private final AccessoryManagerImpl client;

    private ThreeArgTask(AccessoryManagerImpl client, String accessoryId, int responseCode, long remainingTime) {
        this.client = client;
        this.accessoryId = accessoryId;
        this.responseCode = responseCode;
        this.remainingTime = remainingTime;
    }

    public static Runnable create(AccessoryManagerImpl client, String accessoryId, int responseCode, long remainingTime) {
        return new ThreeArgTask(client, accessoryId, responseCode, remainingTime);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.deliverRemainingTime(client, accessoryId, responseCode, remainingTime);
    }
}
