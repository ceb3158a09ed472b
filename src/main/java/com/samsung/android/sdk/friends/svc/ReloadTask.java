/*
 * Runnable that asks the service to sync the stored accessory ids again, passing no list to
 * collect results. It forwards any non-zero error code to listeners and leaves the accessory map
 * unchanged.
 */
package com.samsung.android.sdk.friends.svc;

public final class ReloadTask implements Runnable {
    private final AccessoryManagerImpl manager;
    private ReloadTask(AccessoryManagerImpl manager) {
        this.manager = manager;
    }

    public static Runnable create(AccessoryManagerImpl manager) {
        return new ReloadTask(manager);
    }


    @Override
    public final void run() {
        int errorCode = manager.service.sync(null, manager.accessoryIds);

        if (errorCode != 0) {
            manager.listener.notifyError(errorCode);
        }
    }
}
