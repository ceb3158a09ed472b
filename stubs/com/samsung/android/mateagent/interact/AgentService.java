/*
 * Stand-in for the agent service, the separate app that holds the accessories and is not on these
 * machines. It keeps its accessories (cpServiceId, accessoryId, attached), each one's extras and
 * token, and answers the SDK's opcodes from what it holds. Its other public calls play the device
 * and the agent: attach, detach, setup completed, expire, remove the service and report an error,
 * each sent to the callback kept at registration. A run hands it to Robolectric for COMPONENT.
 */
package com.samsung.android.mateagent.interact;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.mateservice.IAgentService;
import com.samsung.android.mateservice.IAgentServiceCallback;
import com.samsung.android.sdk.friends.FsState;
import com.samsung.android.sdk.friends.action.Action;
import com.samsung.android.sdk.friends.fsh.FshResponseCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AgentService extends IAgentService.Stub {
    public static final ComponentName COMPONENT = new ComponentName("com.samsung.android.mateagent",
            "com.samsung.android.mateagent.interact.AgentService");
    private static final long TOKEN_LIFETIME = 60 * 60 * 1000L;

    private static final class Accessory {
        final String cpServiceId;
        final String accessoryId;
        boolean attached;
        final Map<String, String> extras = new LinkedHashMap<>();
        String token;
        long expiry;

        Accessory(String cpServiceId, String accessoryId, boolean attached) {
            this.cpServiceId = cpServiceId;
            this.accessoryId = accessoryId;
            this.attached = attached;
        }
    }

    private final Map<String, Accessory> accessories = new LinkedHashMap<>();
    private IAgentServiceCallback callback;

    public synchronized void add(String cpServiceId, String accessoryId, boolean attached) {
        accessories.put(accessoryId, new Accessory(cpServiceId, accessoryId, attached));
    }

    @Override
    public synchronized Bundle executeAction(int action, Bundle in) throws RemoteException {
        IBinder svcCb = in.getBinder("svcCb");
        Bundle reply = new Bundle();
        switch (action) {
            case 2621697:
                callback = IAgentServiceCallback.Stub.asInterface(svcCb);
                return register(in.getStringArray("arrayCpSvcId"));
            case 2621698:
                boolean kept = callback != null && svcCb == callback.asBinder();
                if (kept) {
                    callback = null;
                }
                reply.putBoolean("resultBoolean", kept);
                return reply;
            case 2621699:
            case 2621700:
            case 2621701:
                String accessoryId = in.getString("resourceId");
                Accessory accessory = accessories.get(accessoryId);
                reply.putString("resourceId", accessoryId);
                if (accessory == null) {
                    reply.putInt("responseCode", FshResponseCode.FAILURE_NOT_AVAILABLE);
                } else if (action == 2621699) {
                    token(accessory, reply);
                } else if (action == 2621700) {
                    remainingTime(accessory, reply);
                } else {
                    extra(accessory, in, reply);
                }
                return answer(svcCb, action == 2621699 ? Action.ACTION_COMPLETE_RESOURCE
                        : action == 2621700 ? Action.ACTION_EXTEND_TIME : Action.ACTION_UPDATE_RESOURCE, reply);
            default:
                reply.putBoolean("resultBoolean", false);
                return reply;
        }
    }

    public synchronized boolean attach(String accessoryId) throws RemoteException {
        return changeState(accessoryId, FsState.ATTACHED_ACCESSORY);
    }

    public synchronized boolean detach(String accessoryId) throws RemoteException {
        return changeState(accessoryId, FsState.DETACHED_ACCESSORY);
    }

    public synchronized boolean completeSetup(String accessoryId) throws RemoteException {
        return changeState(accessoryId, FsState.ACCESSORY_SETUP_COMPLETED);
    }

    public synchronized boolean expire(String accessoryId) throws RemoteException {
        return changeState(accessoryId, FsState.EXPIRED_ACCESSORY);
    }

    /** The agent's data is cleared: every accessory goes, and the SDK is told which. */
    public synchronized boolean removeService() throws RemoteException {
        List<String> cpServiceIds = new ArrayList<>();
        List<String> accessoryIds = new ArrayList<>();
        for (Accessory accessory : accessories.values()) {
            cpServiceIds.add(accessory.cpServiceId);
            accessoryIds.add(accessory.accessoryId);
        }
        accessories.clear();
        Bundle event = new Bundle();
        event.putInt("paramInt0", FsState.SERVICE_REMOVED);
        event.putStringArray("paramStrA0", cpServiceIds.toArray(new String[0]));
        event.putStringArray("paramStrA1", accessoryIds.toArray(new String[0]));
        return send(Action.ACTION_REQUEST_RESOURCE, event);
    }

    public synchronized boolean reportError(int errorCode) throws RemoteException {
        Bundle event = new Bundle();
        event.putInt("paramInt0", errorCode);
        return send(Action.ACTION_CHECK_RESOURCE, event);
    }

    private Bundle register(String[] cpServiceIds) {
        List<String> cpIds = cpServiceIds == null ? new ArrayList<>() : Arrays.asList(cpServiceIds);
        List<Accessory> found = new ArrayList<>();
        for (Accessory accessory : accessories.values()) {
            if (cpIds.contains(accessory.cpServiceId)) {
                found.add(accessory);
            }
        }
        String[] cpSvcIds = new String[found.size()];
        String[] resIds = new String[found.size()];
        boolean[] attached = new boolean[found.size()];
        for (int i = 0; i < found.size(); i++) {
            cpSvcIds[i] = found.get(i).cpServiceId;
            resIds[i] = found.get(i).accessoryId;
            attached[i] = found.get(i).attached;
        }
        Bundle reply = new Bundle();
        reply.putInt("paramInt0", 0);
        reply.putStringArray("arrayCpSvcId", cpSvcIds);
        reply.putStringArray("arrayResId", resIds);
        reply.putBooleanArray("arrayAttached", attached);
        return reply;
    }

    /** A token is issued on the first request and again once the last one has expired. */
    private void token(Accessory accessory, Bundle reply) {
        long now = System.currentTimeMillis();
        if (accessory.token == null || accessory.expiry <= now) {
            accessory.token = UUID.randomUUID().toString();
            accessory.expiry = now + TOKEN_LIFETIME;
        }
        reply.putInt("responseCode", FshResponseCode.SUCCESS);
        reply.putString("resourceToken", accessory.token);
        reply.putLong("timeMilliSec", accessory.expiry);
    }

    private void remainingTime(Accessory accessory, Bundle reply) {
        if (accessory.token == null) {
            reply.putInt("responseCode", FshResponseCode.FAILURE_NOT_GRANTED);
        } else {
            reply.putInt("responseCode", FshResponseCode.SUCCESS);
            reply.putLong("timeMilliSec", Math.max(0L, accessory.expiry - System.currentTimeMillis()));
        }
    }

    /**
     * Loads, saves, removes or clears extras; the reply holds the keys and values that the action
     * read or changed.
     */
    private void extra(Accessory accessory, Bundle in, Bundle reply) {
        int subAction = in.getInt("subAction", -1);
        String[] keys = in.getStringArray("arrayKey");
        String[] values = in.getStringArray("arrayValue");
        reply.putInt("subAction", subAction);
        int keyCount = keys == null ? 0 : keys.length;
        boolean valid;
        switch (subAction) {
            case 0: case 5: valid = keyCount == 1; break;
            case 1: case 6: valid = keyCount > 0; break;
            case 3: valid = keyCount == 1 && values != null && values.length == 1; break;
            case 4: valid = keyCount > 0 && values != null && values.length == keyCount; break;
            case 2: case 7: valid = true; break;
            default: valid = false;
        }
        if (!valid) {
            reply.putInt("responseCode", FshResponseCode.FAILURE_WRONG_PARAMETER);
            return;
        }
        Map<String, String> extras = accessory.extras;
        List<String> outKeys = new ArrayList<>();
        List<String> outValues = new ArrayList<>();
        if (subAction == 2 || subAction == 7) {
            outKeys.addAll(extras.keySet());
            outValues.addAll(extras.values());
            if (subAction == 7) {
                extras.clear();
            }
        } else {
            for (int i = 0; i < keyCount; i++) {
                String value;
                if (subAction == 3 || subAction == 4) {
                    value = values[i];
                    extras.put(keys[i], value);
                } else if (subAction == 5 || subAction == 6) {
                    value = extras.remove(keys[i]);
                } else {
                    value = extras.get(keys[i]);
                }
                if (value != null) {
                    outKeys.add(keys[i]);
                    outValues.add(value);
                }
            }
        }
        reply.putInt("responseCode", FshResponseCode.SUCCESS);
        reply.putStringArray("arrayKey", outKeys.toArray(new String[0]));
        reply.putStringArray("arrayValue", outValues.toArray(new String[0]));
    }

    /** Without a callback the result is the reply; with one the reply says it was taken. */
    private Bundle answer(IBinder svcCb, int callbackAction, Bundle result) throws RemoteException {
        if (svcCb == null) {
            return result;
        }
        IAgentServiceCallback.Stub.asInterface(svcCb).executeAction(callbackAction, result);
        Bundle reply = new Bundle();
        reply.putBoolean("resultBoolean", true);
        return reply;
    }

    private boolean changeState(String accessoryId, int state) throws RemoteException {
        Accessory accessory = accessories.get(accessoryId);
        if (accessory == null) {
            return false;
        }
        if (state == FsState.EXPIRED_ACCESSORY) {
            accessory.token = null;
        } else {
            accessory.attached = state != FsState.DETACHED_ACCESSORY;
        }
        Bundle event = new Bundle();
        event.putInt("paramInt0", state);
        event.putString("cpSvcId", accessory.cpServiceId);
        event.putString("resourceId", accessoryId);
        return send(Action.ACTION_REQUEST_RESOURCE, event);
    }

    private boolean send(int action, Bundle event) throws RemoteException {
        return callback != null && callback.executeAction(action, event).getBoolean("resultBoolean");
    }
}
