/*
 * Receives action calls from a remote agent service as Binder callbacks and forwards them to one
 * local handler. executeAction checks which Action subinterface the handler implements, unpacks
 * that action's parameters from the Bundle by fixed keys and calls the matching method. It returns
 * that method's boolean under "resultBoolean". Ids the handler type does not know, and handlers of
 * neither type, leave the result false.
 */
package com.samsung.android.sdk.friends.action;

import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.android.mateservice.IAgentServiceCallback;
import com.samsung.android.sdk.friends.FsState;
import com.samsung.android.sdk.friends.f.Logger;

public final class ActionDispatcher<T> extends IAgentServiceCallback.Stub {

    /**
     * Used only through instanceof checks, so a handler that implements both subinterfaces is
     * always treated as a ResourceAction.
     */
    private final T action;

    private ActionDispatcher(T action) {
        this.action = action;
    }

    /**
     * The bound limits handlers to Action types, but the returned dispatcher is raw-typed.
     */
    public static <I extends Action> ActionDispatcher create(I action) {
        return new ActionDispatcher<I>(action);
    }

    @Override
    public final Bundle executeAction(int actionId, Bundle bundle) throws RemoteException {
        boolean result = false;

        Logger.verbose("ActionFsExecute", "[start] executeAction action(0x%x)", actionId);
        Object action = this.action;
        if (action instanceof Action.ResourceAction) {
            Action.ResourceAction func = (Action.ResourceAction) action;

            switch (actionId) {
                case Action.ACTION_CHECK_RESOURCE:
                {
                    // Bundle.getInt returns 0 when the key is absent, so a missing error code
                    // reaches checkResource as 0.
                    int errorCode = bundle.getInt("paramInt0");
                    result = func.checkResource(errorCode);
                    break;
                }

                case Action.ACTION_UPDATE_RESOURCE:
                {
                    // An absent subAction or responseCode arrives as -1 rather than 0.
                    int subAction = bundle.getInt("subAction", -1);
                    String resourceId = bundle.getString("resourceId");
                    String[] keys = bundle.getStringArray("arrayKey");
                    String[] values = bundle.getStringArray("arrayValue");
                    int responseCode = bundle.getInt("responseCode", -1);
                    result = func.updateResource(subAction, resourceId, keys, values, responseCode);
                    break;
                }

                case Action.ACTION_EXTEND_TIME:
                {
                    String resourceId = bundle.getString("resourceId");
                    // A missing timeMilliSec reads as 0L.
                    long timeMilliSec = bundle.getLong("timeMilliSec");
                    int responseCode = bundle.getInt("responseCode", -1);
                    result = func.extendTime(resourceId, timeMilliSec, responseCode);
                    break;
                }

                case Action.ACTION_REQUEST_RESOURCE:
                {
                    int paramInt0 = bundle.getInt("paramInt0");
                    // SERVICE_REMOVED selects the batch form with parallel cp id and resource id
                    // arrays; any other value is passed on as the state of a single request.
                    if (paramInt0 == FsState.SERVICE_REMOVED) {
                        String[] cpSvcIds = bundle.getStringArray("paramStrA0");
                        String[] resourceIds = bundle.getStringArray("paramStrA1");

                        result = func.requestResources(cpSvcIds, resourceIds);
                    } else {
                        // For example, a paramInt0 of 1 calls requestResource(cpSvcId, resourceId,
                        // 1), while 16 takes the batch branch above.
                        String cpSvcId = bundle.getString("cpSvcId");
                        String resourceId = bundle.getString("resourceId");
                        result = func.requestResource(cpSvcId, resourceId, paramInt0);
                    }
                    break;
                }

                case Action.ACTION_COMPLETE_RESOURCE:
                {
                    String resourceId = bundle.getString("resourceId");
                    String resourceToken = bundle.getString("resourceToken");
                    long timeMilliSec = bundle.getLong("timeMilliSec");
                    int responseCode = bundle.getInt("responseCode", -1);
                    result = func.completeResource(resourceId, resourceToken, timeMilliSec, responseCode);
                    break;
                }

                // Unknown resource action ids fall through with result still false.
                default:
            }
        } else if (action instanceof Action.ExtendedAction) {
            Action.ExtendedAction func = (Action.ExtendedAction) action;

            switch (actionId) {
                case Action.ACTION_START_SERVICE:
                {
                    String paramStr0 = bundle.getString("paramStr0");
                    int paramInt0 = bundle.getInt("paramInt0");
                    int paramInt1 = bundle.getInt("paramInt1");
                    String paramStr1 = bundle.getString("paramStr1");
                    String paramStr2 = bundle.getString("paramStr2");
                    String paramStr3 = bundle.getString("paramStr3");
                    long paramLong0 = bundle.getLong("paramLong0");
                    int paramInt2 = bundle.getInt("paramInt2");
                    int paramInt3 = bundle.getInt("paramInt3");

                    result = func.start();
                    break;
                }

                case Action.ACTION_STOP_SERVICE:
                {
                    int paramInt0 = bundle.getInt("paramInt0");

                    result = func.stop();
                    break;
                }

                default:
            }
        }

        Logger.verbose("ActionFsExecute", "[end] executeAction action(0x%x) ret(%s)", actionId, result);

        // A new Bundle is returned on every call, including unhandled ids, so the remote side
        // always finds "resultBoolean".
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("resultBoolean", result);

        return resultBundle;
    }
}
