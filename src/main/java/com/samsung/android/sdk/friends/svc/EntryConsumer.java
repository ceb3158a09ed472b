/*
 * Adapts AccessoryManagerImpl.putAccessory to Consumer, so a forEach over AccessoryInfo entries
 * stores each one into the same fixed client.
 */
package com.samsung.android.sdk.friends.svc;

import java.util.function.Consumer;

/**
 * Consumer that hands each AccessoryInfo entry to AccessoryManagerImpl.putAccessory for the
 * captured client.
 */
final class EntryConsumer implements Consumer<AccessoryInfo> {

    private final AccessoryManagerImpl client;

    private EntryConsumer(AccessoryManagerImpl client) {
        this.client = client;
    }

    /**
     * Each call allocates a new consumer bound to its client; the client is not checked for null.
     */
    public static Consumer<AccessoryInfo> create(AccessoryManagerImpl client) {
        return new EntryConsumer(client);
    }

    @Override
    public final void accept(AccessoryInfo entry) {
        AccessoryManagerImpl.putAccessory(client, entry);
    }
}
