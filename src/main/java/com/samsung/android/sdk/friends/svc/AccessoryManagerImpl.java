/*
 * Owns every AccessoryImpl, keyed by accessory id in insertion order, and serves as the request
 * handler they all share. Asynchronous requests from an accessory are wrapped in task objects and
 * handed to the listener manager's worker through executeThreadTask. Synchronous requests call the
 * service directly on the caller's thread. Results are routed by static helpers such as
 * deliverState, which StateUpdateTask runs, to the accessory with the matching id, whose callback
 * posts the response back through postResponse. close tears all of this down by releasing the
 * listener manager, unregistering the service callback and cutting every accessory loose from its
 * info and session.
 */
package com.samsung.android.sdk.friends.svc;

import android.support.annotation.NonNull;

import com.samsung.android.sdk.friends.FsError;
import com.samsung.android.sdk.friends.FsManager;
import com.samsung.android.sdk.friends.FsListenerManager;
import com.samsung.android.sdk.friends.FsState;
import com.samsung.android.sdk.friends.InitializedTask;
import com.samsung.android.sdk.friends.action.Action;
import com.samsung.android.sdk.friends.e.FriendSyncer;
import com.samsung.android.sdk.friends.f.Logger;
import com.samsung.android.sdk.friends.fsh.FshAccessory;
import com.samsung.android.sdk.friends.fsh.FshResponse;
import com.samsung.android.sdk.friends.fsh.FshResponseCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class AccessoryManagerImpl extends FsManager implements Action.ResourceAction, FshApi.FshRequestHandler {
    /**
     * Listener manager used both to run tasks and to report errors and state changes to the app.
     */
    public final FsListenerManager<FshAccessory> listener;
    public FriendSyncer.FshService service;
    /* map of accessoryId to AccessoryImpl */
    final HashMap<String, AccessoryImpl> accessories;
    /**
     * Id list passed to service.sync by initAccessories and ReloadTask.
     */
    public List<String> accessoryIds;

    public AccessoryManagerImpl(@NonNull FsListenerManager<FshAccessory> listener) {
        accessories = new LinkedHashMap<>(); // 创建有序的LinkedHashMap => 保持配件的注册顺序
        this.listener = listener;
    }

    // 按 accessoryId 查找配件，不存在时创建并加入
    private AccessoryImpl getOrCreateAccessory(String cpServiceId, String accessoryId) {
        // If either id is null, AccessoryInfo.create returns null and the new accessory starts
        // with no info, so it reports itself closed.
        AccessoryImpl accessory = findAccessory(accessoryId);
        if (accessory == null) {
            AccessoryInfo info = AccessoryInfo.create(cpServiceId, accessoryId, false);
            accessory = new AccessoryImpl(this, info);
            synchronized (accessories) {
                accessories.put(accessoryId, accessory);
            }
        }
        return accessory;
    }

    final List<FshAccessory> getAccessories() {
        synchronized (accessories) {
            // Returns a copy taken under the lock, in insertion order, so callers can iterate it
            // while the map changes.
            return new ArrayList<FshAccessory>(accessories.values());
        }
    }

    final AccessoryImpl findAccessory(String accessoryId) {
        synchronized (accessories) {
            return accessories.get(accessoryId);
        }
    }

    // 重新加载配件列表并通知初始化结果，失败时通知错误码
    static void initAccessories(AccessoryManagerImpl manager) {
        int errorCode;
        // A failed connect is reported as NOT_SUPPORTED_DEVICE, and any sync code other than 0 is
        // passed on unchanged. Only on success is the map rebuilt from the infos that sync filled
        // in, after which listeners get an InitializedTask with a snapshot of the new map.
        if (manager.service.connect()) {
            List<AccessoryInfo> infos = new ArrayList<>();
            errorCode = manager.service.sync(infos, manager.accessoryIds);
            if (errorCode == 0) {
                synchronized (manager.accessories) {
                    // Clear and refill happen in one locked block, so findAccessory never sees a
                    // half-built map.
                    manager.accessories.clear();
                    infos.stream().filter(EntryFilter.getInstance()).forEach(EntryConsumer.create(manager));
                }
                FsListenerManager<FshAccessory> listenerManager = manager.listener;
                List<FshAccessory> accessoryList = manager.getAccessories();
                Logger.verbose("ListenerMgr", "responseOnInit");
                listenerManager.executeTask(InitializedTask.create(listenerManager, accessoryList));
                return;
            }
        } else {
            errorCode = FsError.NOT_SUPPORTED_DEVICE;
        }
        manager.listener.notifyError(errorCode);
    }

    static void reportError(AccessoryManagerImpl manager, int errorCode) {
        manager.listener.notifyError(errorCode);
    }

    // 请求发送失败时以 11 回应监听器
    static void sendExtraRequest(AccessoryManagerImpl manager, int type, String accessoryId, List<String> keyList, List<String> valueList) {
        // When the service refuses the request, a FAILURE_REMOTE result is fed to the accessory,
        // so its pending extra listener is released and told.
        if (!manager.service.requestExtra(type, accessoryId, keyList, valueList)) {
            AccessoryImpl accessory = manager.findAccessory(accessoryId);
            if (accessory != null) {
                accessory.onExtraResult(FshResponseCode.FAILURE_REMOTE, null, null);
            }
        }
    }

    static void putAccessory(AccessoryManagerImpl manager, AccessoryInfo info) {
        // Puts without taking the map lock, and replaces any accessory already stored under that
        // id with a new AccessoryImpl.
        manager.accessories.put(info.accessoryId, new AccessoryImpl(manager, info));
    }

    static void sendRemainingTimeRequest(AccessoryManagerImpl manager, String accessoryId) {
        // Same fallback as sendExtraRequest, with -1 as the remaining time.
        if (!manager.service.requestRemainingTime(accessoryId)) {
            AccessoryImpl accessory = manager.findAccessory(accessoryId);
            if (accessory != null) {
                accessory.onRemainingTimeResult(FshResponseCode.FAILURE_REMOTE, -1L);
            }
        }
    }

    static void deliverRemainingTime(AccessoryManagerImpl manager, String accessoryId, int responseCode, long remainingTime) {
        // Results for an id not in the map are dropped.
        AccessoryImpl accessory = manager.findAccessory(accessoryId);
        if (accessory != null) {
            accessory.onRemainingTimeResult(responseCode, remainingTime);
        }
    }

    static void deliverToken(AccessoryManagerImpl manager, String accessoryId, int responseCode, String token, long expirationTime) {
        AccessoryImpl accessory = manager.findAccessory(accessoryId);
        if (accessory != null) {
            accessory.onTokenResult(responseCode, token, expirationTime);
        }
    }

    static void deliverState(AccessoryManagerImpl manager, String cpServiceId, String accessoryId, @FsState int state) {
        // An unknown id creates the accessory here, so a state event can add one that sync never
        // listed. DETACHED clears attached, SETUP_COMPLETED and ATTACHED set it, and any other
        // state leaves it alone; listeners are told the state in every case.
        AccessoryImpl accessory = manager.getOrCreateAccessory(cpServiceId, accessoryId);
        switch (state) {
            default: {
                break;
            }
            case FsState.DETACHED_ACCESSORY: {
                accessory.setAttached(false);
                break;
            }
            case FsState.ACCESSORY_SETUP_COMPLETED: {
                accessory.setAttached(true);
                break;
            }
            case FsState.ATTACHED_ACCESSORY: {
                accessory.setAttached(true);
            }
        }

        manager.listener.notifyAccessoryState(accessory, state);
    }

    // 值数组只在键数组非空时使用
    static void deliverExtra(AccessoryManagerImpl manager, String accessoryId, String[] keyArray, String[] valueArray, int type, int responseCode) {
        // Empty arrays become null, and values are kept only when keys are non-empty. For example,
        // keys {"a"} with values {} gives keyList [a] and valueList null, which the listener sees
        // as an empty list. Arrays.asList wraps the arrays without copying them.
        AccessoryImpl accessory = manager.findAccessory(accessoryId);
        if (accessory != null) {
            List<String> valueList = null;
            List<String> keyList;
            if (keyArray != null && keyArray.length > 0) {
                keyList = Arrays.asList(keyArray);
                if (valueArray != null && valueArray.length > 0) {
                    valueList = Arrays.asList(valueArray);
                }
            } else {
                keyList = null;
            }
            accessory.onExtraResult(responseCode, keyList, valueList);
        }
    }

    static void handleAccessoryList(AccessoryManagerImpl manager, String[] cpServiceIdArray, String[] accessoryIdArray) {
        // Pairs are taken up to the length of the shorter array, so 3 service ids and 2 accessory
        // ids process 2 accessories. Each one is marked registered, which makes its isClosed
        // return true.
        List<AccessoryImpl> list = new ArrayList<>();
        int notified = 0;
        for (int i = 0; i < cpServiceIdArray.length && i < accessoryIdArray.length; i++) {
            AccessoryImpl accessory = manager.getOrCreateAccessory(cpServiceIdArray[i], accessoryIdArray[i]);
            if (accessory.info != null) {
                accessory.info.registered = true;
            }
            list.add(accessory);
        }
        for (AccessoryImpl accessory : list) {
            // Notification stops at the first listener refusal, and SERVICE_DATA_CLEARED is
            // reported only when at least one SERVICE_REMOVED was delivered.
            if (!manager.listener.notifyAccessoryState(accessory, FsState.SERVICE_REMOVED)) {
                break;
            }
            notified++;
        }
        if (notified > 0) {
            manager.listener.notifyError(FsError.SERVICE_DATA_CLEARED);
        }
    }

    static boolean isNotNull(AccessoryInfo info) {
        return info != null;
    }

    public static void closeOnError(AccessoryManagerImpl manager, int errorCode) {
        // 0 means success, so only a real error code closes the manager.
        if (errorCode != 0) {
            Logger.verbose("MgrFshImpl", "closed internally due to onError: " + errorCode);
            manager.close();
        }
    }

    static void sendTokenRequest(AccessoryManagerImpl manager, String accessoryId) {
        if (!manager.service.requestResourceToken(accessoryId)) {
            AccessoryImpl accessory = manager.findAccessory(accessoryId);
            if (accessory != null) {
                accessory.onTokenResult(FshResponseCode.FAILURE_REMOTE, null, -1L);
            }
        }
    }

    static void deliverResponse(FshAccessory.FshAccessoryListener listener, FshResponse response) {
        if (listener != null) {
            // response must be non-null because its class name is read for the log line; a null
            // listener skips the call.
            Logger.verbose("MgrFshImpl", "[start] FshAccessoryListener.onResponse(%s)",
                    response.getClass().getSimpleName());
            listener.onResponse(response);
            Logger.verbose("MgrFshImpl", "[end] FshAccessoryListener.onResponse()");
        }
    }

    /**
     * Each asynchronous handler method only schedules a task and returns whether executeThreadTask
     * accepted it; the work and any result come later on the worker.
     */
    @Override public final boolean checkResource(int errorCode) {
        return listener.executeThreadTask(IntCallTask.create(this, errorCode));
    }

    @Override public final boolean requestExtra(int type, String accessoryId, List<String> keyList, List<String> valueList) {
        return listener.executeThreadTask(ListCallTask.create(this, type, accessoryId, keyList, valueList));
    }
    @Override public final boolean updateResource(int type, String accessoryId, String[] keyArray, String[] valueArray, int responseCode) {
        return listener.executeThreadTask(SixArgTask.create(this, accessoryId, keyArray, valueArray, type, responseCode));
    }
    

    @Override public final boolean postResponse(FshAccessory.FshAccessoryListener listener, FshResponse response) {
        // Listener responses go through executeTask, the same call initAccessories uses for
        // InitializedTask, rather than the worker queue used for service calls.
        return this.listener.executeTask(AccessoryResponseTask.create(listener, response));
    }
    @Override public final boolean requestResourceToken(String accessoryId) {
        return listener.executeThreadTask(IdCallTask.create(this, accessoryId));
    }
    @Override public final boolean extendTime(String accessoryId, long remainingTime, int responseCode) {
        return listener.executeThreadTask(ThreeArgTask.create(this, accessoryId, responseCode, remainingTime));
    }
    @Override public final boolean requestResource(String cpServiceId, String accessoryId, @FsState int state) {
        return listener.executeThreadTask(StateUpdateTask.create(this, cpServiceId, accessoryId, state));
    }
    @Override public final boolean completeResource(String accessoryId, String token, long expirationTime, int responseCode) {
        return listener.executeThreadTask(FourArgTask.create(this, accessoryId, responseCode, token, expirationTime));
    }
    @Override public final boolean requestResources(String[] cpServiceIdArray, String[] accessoryIdArray) {
        return listener.executeThreadTask(ArrayPairTask.create(this, cpServiceIdArray, accessoryIdArray));
    }
    /**
     * The synchronous handler methods call the service on the caller's thread, so AccessoryImpl
     * holds its per-kind lock for the full service call.
     */
    @Override public final FshResponse handleExtra(int type, String accessoryId, List<String> keyList, List<String> valueList) {
        return this.service.handleExtra(type, accessoryId, keyList, valueList);
    }
    @Override public final boolean requestRemainingTime(String accessoryId) {
        return listener.executeThreadTask(ResourceCallTask.create(this, accessoryId));
    }
    @Override public final FshResponse getResourceToken(String accessoryId) {
        return this.service.getResourceToken(accessoryId);
    }
    @Override public final FshResponse getRemainingTime(String accessoryId) {
        return this.service.getRemainingTime(accessoryId);
    }

    /**
     * Steps run in this order: the listener manager is released, the service callback is
     * unregistered (a failure is only logged), and every accessory has info and session nulled.
     * After that, handles still held by the app answer as closed and post nothing, and finally the
     * map is emptied.
     */
    @Override public final void close() {
        Logger.verbose("MgrFshImpl", "[start] close");

        listener.release();

        FriendSyncer.FshService fshService = service;
        if (fshService != null && !fshService.unregisterCallback()) {
            Logger.verbose("MgrFshImpl", "failed to unregister callback");
        }

        synchronized (accessories) {
            ArrayList<AccessoryImpl> impls = new ArrayList<>(accessories.values());
            Iterator<AccessoryImpl> implIter = impls.iterator();
            while (implIter.hasNext()) {
                AccessoryImpl impl = implIter.next();
                if (impl != null) {
                    impl.info = null;
                    impl.session = null;
                }
            }
            accessories.clear();
        }
        Logger.verbose("MgrFshImpl", "[end] close");
    }
}
