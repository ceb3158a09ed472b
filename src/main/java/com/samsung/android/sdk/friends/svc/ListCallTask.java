package com.samsung.android.sdk.friends.svc;

import java.util.List;

/**
 * Runnable that captures a count, a key and two lists for AccessoryManagerImpl.sendExtraRequest. The
 * lists are held by reference, so later changes to them are seen at run time.
 */
final class ListCallTask implements Runnable {
    private final int count;
    private final String key;
    private final List keys;
    private final List values;
    private final AccessoryManagerImpl client;

    private ListCallTask(AccessoryManagerImpl client, int count, String key, List keys, List values) {
        this.client = client;
        this.count = count;
        this.key = key;
        this.keys = keys;
        this.values = values;
    }

    public static Runnable create(AccessoryManagerImpl client, int count, String key,
                                  List keys, List values) {
        return new ListCallTask(client, count, key, keys, values);
    }

    @Override
    public final void run() {
        // Keys and values are passed as two separate lists. Their pairing by position is left to
        // the receiver.
        AccessoryManagerImpl.sendExtraRequest(client, count, key, keys, values);
    }
}
