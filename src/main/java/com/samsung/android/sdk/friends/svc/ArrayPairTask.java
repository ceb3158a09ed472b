package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that carries the cp service ids and accessory ids into
 * AccessoryManagerImpl.handleAccessoryList on whatever thread runs it. The arrays are held by reference, not copied.
 */
final class ArrayPairTask implements Runnable {
    private final String[] cpServiceIds;
    private final String[] accessoryIds;
    private final AccessoryManagerImpl client;

    private ArrayPairTask(AccessoryManagerImpl client, String[] cpServiceIds, String[] accessoryIds) {
        this.client = client;
        this.cpServiceIds = cpServiceIds;
        this.accessoryIds = accessoryIds;
    }

    public static Runnable create(AccessoryManagerImpl client, String[] cpServiceIds, String[] accessoryIds) {
        return new ArrayPairTask(client, cpServiceIds, accessoryIds);
    }

    @Override
    public final void run() {
        // Passes the arrays exactly as captured, so changes made to them after create show up
        // here.
        AccessoryManagerImpl.handleAccessoryList(client, cpServiceIds, accessoryIds);
    }
}
