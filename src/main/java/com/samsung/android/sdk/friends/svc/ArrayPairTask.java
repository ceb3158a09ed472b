package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that carries two string arrays into AccessoryManagerImpl.handleAccessoryList on whatever thread
 * runs it. The arrays are held by reference, not copied.
 */
final class ArrayPairTask implements Runnable {
    private final String[] firstArray;
    private final String[] secondArray;
    private final AccessoryManagerImpl client;

    private ArrayPairTask(AccessoryManagerImpl client, String[] firstArray, String[] secondArray) {
        this.client = client;
        this.firstArray = firstArray;
        this.secondArray = secondArray;
    }

    public static Runnable create(AccessoryManagerImpl client, String[] firstArray, String[] secondArray) {
        return new ArrayPairTask(client, firstArray, secondArray);
    }

    @Override
    public final void run() {
        // Passes the arrays exactly as captured, so changes made to them after create show up
        // here.
        AccessoryManagerImpl.handleAccessoryList(client, firstArray, secondArray);
    }
}
