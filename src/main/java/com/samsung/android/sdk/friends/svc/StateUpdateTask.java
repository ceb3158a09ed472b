package com.samsung.android.sdk.friends.svc;

// StateUpdateTask类
final class StateUpdateTask implements Runnable {
    private final AccessoryManagerImpl manager;
    private final String accessoryId;
    private final String state;
    private final int action;


    private StateUpdateTask(AccessoryManagerImpl manager,
                     String accessoryId, String state, int action) {
        this.manager = manager;
        this.accessoryId = accessoryId;
        this.state = state;
        this.action = action;
    }

    public static Runnable create(AccessoryManagerImpl manager,
                                  String accessoryId, String state, int action) {
        return new StateUpdateTask(manager, accessoryId, state, action);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.deliverState(manager, accessoryId, state, action);
    }
}
