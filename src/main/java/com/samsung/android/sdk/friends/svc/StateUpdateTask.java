/*
 * Runnable carrying one accessory state change, created by the manager's requestResource so that
 * it runs on the listener manager's worker. Its run method hands the stored ids and state to
 * deliverState, which finds or creates the accessory, updates its attached flag and notifies
 * listeners.
 */
package com.samsung.android.sdk.friends.svc;

final class StateUpdateTask implements Runnable {
    private final AccessoryManagerImpl manager;
    private final String cpServiceId;
    private final String accessoryId;
    private final int state;


    private StateUpdateTask(AccessoryManagerImpl manager,
                     String cpServiceId, String accessoryId, int state) {
        this.manager = manager;
        this.cpServiceId = cpServiceId;
        this.accessoryId = accessoryId;
        this.state = state;
    }

    public static Runnable create(AccessoryManagerImpl manager,
                                  String cpServiceId, String accessoryId, int state) {
        return new StateUpdateTask(manager, cpServiceId, accessoryId, state);
    }

    @Override
    public final void run() {
        AccessoryManagerImpl.deliverState(manager, cpServiceId, accessoryId, state);
    }
}
