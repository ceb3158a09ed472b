package com.samsung.android.sdk.friends.svc;

// ReloadTask类
public final class ReloadTask implements Runnable {
    private final AccessoryManagerImpl manager;
    private ReloadTask(AccessoryManagerImpl fshAccessoryImpl) {
        manager = fshAccessoryImpl;
    }

    public static Runnable create(AccessoryManagerImpl fshAccessoryImpl) {
        return new ReloadTask(fshAccessoryImpl);
    }


    @Override
    public final void run() {
        int errorCode = manager.service.sync(null, manager.accessoryIds);

        if (errorCode != 0) {
            manager.listener.notifyError(errorCode);
        }
    }
}
