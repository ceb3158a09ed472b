package com.samsung.android.sdk.friends.svc;

import java.util.function.Consumer;

/**
 * Consumer that hands each AccessoryInfo entry to AccessoryManagerImpl.putAccessory for the
 * captured client.
 */
final class EntryConsumer implements Consumer {

    private final AccessoryManagerImpl client;

    private EntryConsumer(AccessoryManagerImpl client) {
        this.client = client;
    }

    public static Consumer create(AccessoryManagerImpl client) {
        return new EntryConsumer(client);
    }

    @Override
    public final void accept(Object entry) {
        // The raw Consumer type accepts any object, but a non-AccessoryInfo entry fails this cast.
        AccessoryManagerImpl.putAccessory(client, (AccessoryInfo) entry);
    }
}
