package com.samsung.android.sdk.friends.svc;

/**
 * Runnable that calls AccessoryManagerImpl.initAccessories with only the captured client. It is
 * public, unlike its sibling tasks.
 */
public final class ClientTask implements Runnable {
    private final AccessoryManagerImpl client;

    private ClientTask(AccessoryManagerImpl client) {
        this.client = client;
    }

    public static Runnable create(AccessoryManagerImpl client) {
        return new ClientTask(client);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.initAccessories(client);
    }
}
