/*
 * Sends accessory requests to a remote service through the execute method it inherits from
 * ServiceConnector. Each request is a ParamBundle keyed by an integer opcode, and each reply is a
 * Bundle. sync registers the binder field and records success in registered, which
 * unregisterCallback checks before sending the unregister opcode. requestExtra,
 * requestResourceToken and requestRemainingTime attach that binder and return only the reply's
 * boolean. handleExtra, getResourceToken and getRemainingTime send the same opcodes without the
 * binder and build a response object from the reply. Every method except sync checks isConnected
 * first.
 */
package com.samsung.android.sdk.friends.svc;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.samsung.android.sdk.friends.FsError;
import com.samsung.android.sdk.friends.e.ConnectionListener;
import com.samsung.android.sdk.friends.e.FriendSyncer;
import com.samsung.android.sdk.friends.e.ServiceConnector;
import com.samsung.android.sdk.friends.f.ListUtils;
import com.samsung.android.sdk.friends.f.Logger;
import com.samsung.android.sdk.friends.f.ParamBundle;
import com.samsung.android.sdk.friends.fsh.FshResponseCode;
import com.samsung.android.sdk.friends.fsh.FshResponseExtra;
import com.samsung.android.sdk.friends.fsh.FshResponseRemainingTime;
import com.samsung.android.sdk.friends.fsh.FshResponseToken;

import java.util.Arrays;
import java.util.List;

public final class SvcFshClient extends ServiceConnector implements FriendSyncer.FshService {

    private static final String TAG = "SvcFshClient";
    /**
     * Written only by sync and read only by unregisterCallback; it starts false, so
     * unregisterCallback sends nothing before a successful sync.
     */
    private boolean registered;

    /**
     * Passes all three arguments to ServiceConnector; registered is the only state this class
     * adds.
     */
    public SvcFshClient(Context context, @NonNull ConnectionListener connectionListener, @NonNull IBinder binder) {
        super(context, connectionListener, binder);
    }

    @Override
    public final int sync(List<AccessoryInfo> accessories, List<String> cpServiceIds) {
        Logger.debug(TAG, "[start] registerCallback");
        int result = FsError.ILLEGAL_STATE;
        if (cpServiceIds != null) {
            try {
                // Opcode 2621697 sends the binder, the cp service ids and an SDK version string;
                // the reply carries a status plus three parallel arrays.
                Bundle bundle = execute(2621697,
                    new ParamBundle()
                        .putBinder("svcCb", binder)
                        .putStringList("arrayCpSvcId", cpServiceIds)
                        .putString("sdkVersion", "1.3.5.05")
                        .params);
                if (bundle != null) {
                    // The current ILLEGAL_STATE value is the default, so a reply without paramInt0
                    // still counts as a failure.
                    result = bundle.getInt("paramInt0", result);
                    // Entries are appended only on status 0 and only when a list was given; the
                    // list is never cleared first.
                    if (result == 0 && accessories != null) {
                        String[] cpServiceIdArray = bundle.getStringArray("arrayCpSvcId");
                        String[] accessoryIdArray = bundle.getStringArray("arrayResId");
                        boolean[] attachedArray = bundle.getBooleanArray("arrayAttached");
                        if (accessoryIdArray != null && attachedArray != null && cpServiceIdArray != null) {
                            // Stops at the shortest array, so surplus entries are dropped: for
                            // example, 3 ids, 2 attached flags and 3 service ids add 2 entries.
                            // Any null array adds none.
                            for (int index = 0; index < accessoryIdArray.length && index < attachedArray.length
                                    && index < cpServiceIdArray.length; ++index) {
                                accessories.add(AccessoryInfo.create(cpServiceIdArray[index], accessoryIdArray[index], attachedArray[index]));
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Catching Throwable also covers failures after status 0 was read, such as from
                // AccessoryInfo.create; sync then still returns 0 with a partly filled list.
                Logger.logException(TAG, throwable);
            }
        }
        // Any non-zero status, including the exception path, counts as unregistered, so
        // unregisterCallback skips the unregister call.
        this.registered = result == 0;
        Logger.debug(TAG, "[end] registerCallback " + result);
        return result;
    }

    @Override
    public final boolean unregisterCallback() {
        Logger.debug(TAG, "[start] unregisterCallback");
        // This return comes before the try, so the finally is skipped and disconnect is not
        // called.
        if (!isConnected()) {
            return true;
        }
        try {
            // This return is inside the try, so the finally still disconnects even though no
            // unregister call is sent.
            if (!this.registered) {
                Logger.debug(TAG, "already unregistered");
                return true;
            }
            // Opcode 2621698 is the unregister counterpart of 2621697 used in sync.
            Bundle bundle = execute(2621698, new ParamBundle().putBinder("svcCb", binder).params);
            return ParamBundle.getResultBoolean(bundle);
        } catch (SecurityException | RemoteException e) {
            Logger.logException(TAG, e);
            return false;
        } finally {
            // Runs on every path inside the try, including both caught exceptions, so each
            // unregister attempt ends the connection.
            disconnect();
            Logger.debug(TAG, "[end] unregisterCallback");
        }
    }

    @Override
    public final boolean requestExtra(int subAction, String resourceId, List<String> keys, List<String> values) {
        Logger.debug(TAG, "[start] requestExtra(%s,%d,%d,%d)", resourceId, subAction, ListUtils.size(keys), ListUtils.size(values));
        if (!isConnected()) {
            return false;
        }
        try {
            Bundle bundle = execute(2621701,
                new ParamBundle()
                    .putInt("subAction", subAction)
                    .putBinder("svcCb", binder)
                    .putString("resourceId", resourceId)
                    .putStringList("arrayKey", keys)
                    .putStringList("arrayValue", values)
                    .params);
            return ParamBundle.getResultBoolean(bundle);
        } catch (RemoteException e) {
            Logger.logException(TAG, e);
            return false;
        } finally {
            Logger.debug(TAG, "[end] requestExtra");
        }
    }

    @Override
    public final boolean requestResourceToken(String resourceId) {
        Logger.debug(TAG, "[start] requestResourceToken(%s)", resourceId);
        if (!isConnected()) {
            return false;
        }
        try {
            Bundle bundle = execute(2621699,
                new ParamBundle()
                    .putBinder("svcCb", binder)
                    .putString("resourceId", resourceId)
                    .params);
            return ParamBundle.getResultBoolean(bundle);
        } catch (RemoteException e) {
            Logger.logException(TAG, e);
            return false;
        } finally {
            Logger.debug(TAG, "[end] requestResourceToken");
        }
    }

    @Override
    public final FshResponseExtra handleExtra(int subAction, String resourceId, List<String> keys, List<String> values) {
        Logger.debug(TAG, "[start] handleExtra(%s,%d,%d,%d)", resourceId, subAction, ListUtils.size(keys), ListUtils.size(values));
        if (!isConnected()) {
            // Returns before any remote call, with null key and value lists.
            return AccessoryImpl.createExtraResponse(resourceId, FshResponseCode.FAILURE_NOT_AVAILABLE, null, null);
        }
        try {
            Bundle bundle = execute(2621701,
                new ParamBundle()
                    .putInt("subAction", subAction)
                    .putString("resourceId", resourceId)
                    .putStringList("arrayKey", keys)
                    .putStringList("arrayValue", values)
                    .params);
            if (bundle != null) {
                String[] keyArray = bundle.getStringArray("arrayKey");
                String[] valueArray = bundle.getStringArray("arrayValue");
                List<String> keyList = null;
                List<String> valueList = null;
                // values are only passed on when keys came back
                if (keyArray != null && keyArray.length > 0) {
                    // For example, keys [a] with null or empty values give keyList [a] and
                    // valueList null, and empty keys make both null. Arrays.asList wraps the
                    // arrays, so both lists are fixed size.
                    keyList = Arrays.asList(keyArray);
                    valueList = (valueArray == null || valueArray.length <= 0)? null : Arrays.asList(valueArray);
                }
                // A reply without responseCode reports -1 as the code.
                return AccessoryImpl.createExtraResponse(resourceId, bundle.getInt("responseCode", -1), keyList, valueList);
            }
        } catch (RemoteException e) {
            Logger.logException(TAG, e);
        } finally {
            Logger.debug(TAG, "[end] handleExtra");
        }
        // Reached when the reply is null or execute threw RemoteException; both give
        // FAILURE_REMOTE with null lists.
        return AccessoryImpl.createExtraResponse(resourceId, FshResponseCode.FAILURE_REMOTE, null, null);
    }

    @Override
    public final boolean requestRemainingTime(String resourceId) {
        Logger.debug(TAG, "[start] requestRemainingTime(%s)", resourceId);
        if (!isConnected()) {
            return false;
        }
        try {
            Bundle bundle = execute(2621700,
                new ParamBundle()
                    .putBinder("svcCb", binder)
                    .putString("resourceId", resourceId)
                    .params);
            return ParamBundle.getResultBoolean(bundle);
        } catch (RemoteException e) {
            Logger.logException(TAG, e);
            return false;
        } finally {
            Logger.debug(TAG, "[end] requestRemainingTime");
        }
    }

    @Override
    public final FshResponseToken getResourceToken(String resourceId) {
        Logger.debug(TAG, "[start] getResourceToken(%s)", resourceId);
        if (!isConnected()) {
            // Failure responses carry a null token and -1 as the time.
            return AccessoryImpl.createTokenResponse(resourceId, FshResponseCode.FAILURE_NOT_AVAILABLE, null, -1L);
        }
        try {
            Bundle bundle = execute(2621699,
                new ParamBundle().putString("resourceId", resourceId).params);
            if (bundle != null) {
                // Missing keys give -1 for the code, a null token and 0 for the time, because
                // Bundle.getLong defaults to 0 rather than the -1 used on failure paths.
                return AccessoryImpl.createTokenResponse(
                    resourceId,
                    bundle.getInt("responseCode", -1),
                    bundle.getString("resourceToken"),
                    bundle.getLong("timeMilliSec"));
            }
        } catch (RemoteException e) {
            Logger.logException(TAG, e);
        } finally {
            Logger.debug(TAG, "[end] getResourceToken");
        }
        // A null reply and a RemoteException both end here as FAILURE_REMOTE.
        return AccessoryImpl.createTokenResponse(resourceId, FshResponseCode.FAILURE_REMOTE, null, -1L);
    }

    @Override
    public final FshResponseRemainingTime getRemainingTime(String resourceId) {
        Logger.debug(TAG, "[start] getRemainingTime(%s)", resourceId);
        if (!isConnected()) {
            return AccessoryImpl.createRemainingTimeResponse(resourceId, FshResponseCode.FAILURE_NOT_AVAILABLE, -1L);
        }
        try {
            final Bundle bundle = execute(
                2621700,
                new ParamBundle().putString("resourceId", resourceId).params);
            if (bundle != null) {
                // A reply missing timeMilliSec gives 0, not the -1 returned when disconnected or
                // on failure.
                return AccessoryImpl.createRemainingTimeResponse(
                    resourceId,
                    bundle.getInt("responseCode", -1),
                    bundle.getLong("timeMilliSec"));
            }
        } catch (RemoteException e) {
            Logger.logException(TAG, e);
        } finally {
            Logger.debug(TAG, "[end] getRemainingTime");
        }
        return AccessoryImpl.createRemainingTimeResponse(resourceId, FshResponseCode.FAILURE_REMOTE, -1L);
    }
}
