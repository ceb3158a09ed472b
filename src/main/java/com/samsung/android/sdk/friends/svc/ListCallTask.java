package com.samsung.android.sdk.friends.svc;

import java.util.List;

/**
 * Runnable that captures a sub action, an accessory id and two lists for
 * AccessoryManagerImpl.sendExtraRequest. The lists are held by reference, so later changes to them are seen at run time.
 */
final class ListCallTask implements Runnable {
    private final int subAction;
    private final String accessoryId;
    private final List keys;
    private final List values;
    private final AccessoryManagerImpl client;

    private ListCallTask(AccessoryManagerImpl client, int subAction, String accessoryId, List keys, List values) {
        this.client = client;
        this.subAction = subAction;
        this.accessoryId = accessoryId;
        this.keys = keys;
        this.values = values;
    }

    public static Runnable create(AccessoryManagerImpl client, int subAction, String accessoryId,
                                  List keys, List values) {
        return new ListCallTask(client, subAction, accessoryId, keys, values);
    }

    @Override
    public final void run() {
        // Keys and values are passed as two separate lists. Their pairing by position is left to
        // the receiver.
        AccessoryManagerImpl.sendExtraRequest(client, subAction, accessoryId, keys, values);
    }
}
