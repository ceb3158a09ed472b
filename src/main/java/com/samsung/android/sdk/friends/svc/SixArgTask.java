package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that captures a key, two string arrays and two ints for
 * AccessoryManagerImpl.deliverExtra. The arrays are held by reference.
 */
final class SixArgTask implements Runnable {
    private final int firstInt;
    private final int secondInt;
    private final String key;
    private final String[] firstArray;
    private final String[] secondArray;
    private final AccessoryManagerImpl client;

    private SixArgTask(AccessoryManagerImpl client, String key,
                       String[] firstArray, String[] secondArray, int firstInt, int secondInt) {
        this.client = client;
        this.key = key;
        this.firstArray = firstArray;
        this.secondArray = secondArray;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    public static Runnable create(AccessoryManagerImpl client, String key,
                                  String[] firstArray, String[] secondArray, int firstInt, int secondInt) {
        return new SixArgTask(client, key, firstArray, secondArray, firstInt, secondInt);
    }

    @Override
    public final void run() {
        // The two ints and the two arrays share types, so swapping either pair compiles but passes
        // the wrong values.
        AccessoryManagerImpl.deliverExtra(client, key, firstArray, secondArray, firstInt, secondInt);
    }
}
