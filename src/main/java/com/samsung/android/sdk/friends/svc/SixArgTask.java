package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that captures an accessory id, the key and value arrays, a sub action and a response
 * code for AccessoryManagerImpl.deliverExtra. The arrays are held by reference.
 */
final class SixArgTask implements Runnable {
    private final int subAction;
    private final int responseCode;
    private final String accessoryId;
    private final String[] keyArray;
    private final String[] valueArray;
    private final AccessoryManagerImpl client;

    private SixArgTask(AccessoryManagerImpl client, String accessoryId,
                       String[] keyArray, String[] valueArray, int subAction, int responseCode) {
        this.client = client;
        this.accessoryId = accessoryId;
        this.keyArray = keyArray;
        this.valueArray = valueArray;
        this.subAction = subAction;
        this.responseCode = responseCode;
    }

    public static Runnable create(AccessoryManagerImpl client, String accessoryId,
                                  String[] keyArray, String[] valueArray, int subAction, int responseCode) {
        return new SixArgTask(client, accessoryId, keyArray, valueArray, subAction, responseCode);
    }

    @Override
    public final void run() {
        // The two ints and the two arrays share types, so swapping either pair compiles but passes
        // the wrong values.
        AccessoryManagerImpl.deliverExtra(client, accessoryId, keyArray, valueArray, subAction, responseCode);
    }
}
