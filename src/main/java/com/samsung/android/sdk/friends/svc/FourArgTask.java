package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that captures an accessory id, a response code, a token and an expiration time, then
 * forwards all four to AccessoryManagerImpl.deliverToken when run.
 */
final class FourArgTask implements Runnable {
    private final String accessoryId;
    private final int responseCode;
    private final String token;
    private final long expirationTime;
    private final AccessoryManagerImpl client;

    private FourArgTask(AccessoryManagerImpl client,
                        String accessoryId, int responseCode, String token, long expirationTime) {
        this.client = client;
        this.accessoryId = accessoryId;
        this.responseCode = responseCode;
        this.token = token;
        this.expirationTime = expirationTime;
    }

    public static Runnable create(AccessoryManagerImpl client,
                                  String accessoryId, int responseCode, String token, long expirationTime) {
        return new FourArgTask(client, accessoryId, responseCode, token, expirationTime);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.deliverToken(client, accessoryId, responseCode, token, expirationTime);
    }
}
