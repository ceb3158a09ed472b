/*
 * Bridges the Samsung Friends accessory SDK to Unity through one lazily created shared instance.
 * Callers register CP service IDs with AddCpID, then CreateInstance stores the Unity target object
 * and callback method names and starts an FsManager. The SDK listener keeps accessoryList limited
 * to attached accessories whose CP service ID is registered. It reports the first such accessory's
 * ID, or an empty string, to Unity via UnitySendMessage, and forwards errors as numeric codes.
 * AddCpID must come before CreateInstance, because both startup paths refuse to run with no IDs;
 * only mExtraMap is guarded by a lock.
 */
package com.belvovo.fshplugin;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.samsung.android.sdk.friends.FsError;
import com.samsung.android.sdk.friends.FsListener;
import com.samsung.android.sdk.friends.FsManager;
import com.samsung.android.sdk.friends.FsState;
import com.samsung.android.sdk.friends.fsh.FshAccessory;
import com.unity3d.player.UnityPlayer;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FshManager {
    /**
     * Android API level 24; CreateInstance refuses older devices and reports
     * NOT_SUPPORTED_SDK_VERSION to Unity.
     */
    private static final int AVAILABLE_MIN_SDK_VERSION = 24;
    private static final String TAG = "[KING_FSH_PLUGIN]";
    /**
     * Created on the first getInstance call; every static entry point acts on this one object.
     */
    static FshManager mFshManagerSingleton = null;

    /**
     * Off by default, so log() returns at once unless this is set to true.
     */
    boolean mblnLogEnable = false;

    public Context currentContext;
    public FsManager fsManager = null;
    /**
     * Holds only accessories that passed IsValidAccessory when added. onInitialized rebuilds it,
     * state changes edit it, and onError clears it.
     */
    public List<FshAccessory> accessoryList = new ArrayList<FshAccessory>();
    /**
     * Null until the first AddCpID; entries keep insertion order and duplicates are rejected.
     */
    public List<String> listCpServiceId;

    /**
     * Only ever cleared, under its own lock, in handleMateSdk.
     */
    public final HashMap<String, String> mExtraMap = new HashMap<>();

    public boolean mUseAsync = true;
    public SecureRandom mRandom = new SecureRandom();

    /**
     * Unity object name and callback method names; a null or empty value suppresses the matching
     * UnitySendMessage.
     */
    public String mStrUnityGameObject = null;
    public String mStrActionInitialize = null;
    public String mStrActionOnError = null;
    public String mStrActionValidAccessoryId = null;

    /**
     * Appends the ID only if absent, so calling AddCpID("a") twice leaves one entry.
     */
    public static void AddCpID(String strCpID) {
        if (getInstance().listCpServiceId == null) {
            getInstance().listCpServiceId = new ArrayList<String>();
        }

        if (getInstance().listCpServiceId.contains(strCpID) == false) {
            getInstance().listCpServiceId.add(strCpID);
        }
    }

    /**
     * With no registered IDs this returns false without notifying Unity. Otherwise it closes any
     * earlier manager, stores the callback names, checks the SDK level, then calls initFsManager.
     */
    public static boolean CreateInstance(
            Activity activity,
            String strUnityGameObject,
            String strActionInitializeFunctionName,
            String strActionOnErrorFunctionName,
            String strActionValidAccessoryIdFunctionName) {

        if (getInstance().listCpServiceId == null || getInstance().listCpServiceId.size() <= 0) {
            getInstance().log("CP SERVICE ID is NULL");
            return false;
        }

        getInstance().log("_context:" + activity.getPackageName());
        // Closing first lets a repeated CreateInstance replace the earlier manager rather than
        // leave two open.
        getInstance().closeFsMgr();
        // The application context is stored, so the long-lived singleton keeps no reference to the
        // Activity itself.
        getInstance().currentContext = activity.getApplicationContext();

        getInstance().mStrUnityGameObject = strUnityGameObject;
        getInstance().mStrActionInitialize = strActionInitializeFunctionName;
        getInstance().mStrActionOnError = strActionOnErrorFunctionName;
        getInstance().mStrActionValidAccessoryId = strActionValidAccessoryIdFunctionName;

        for (int i = 0; i < getInstance().listCpServiceId.size(); ++i) {
            getInstance().log("SERVICE_ID[" + i +"]:" + getInstance().listCpServiceId.get(i));
        }

        // Below API 24 the error goes straight to Unity as the code's decimal string, using the
        // arguments just received.
        if (Build.VERSION.SDK_INT < AVAILABLE_MIN_SDK_VERSION){
            getInstance().log("NOT_SUPPORTED_SDK_VERSION. MIN VER : "
                    + AVAILABLE_MIN_SDK_VERSION + ", DEVICE OS VER : " + Build.VERSION.SDK_INT);

            if (strUnityGameObject != null && strUnityGameObject.isEmpty() == false) {
                if (strActionOnErrorFunctionName != null && strActionOnErrorFunctionName.isEmpty() == false) {
                    UnityPlayer.UnitySendMessage(strUnityGameObject, strActionOnErrorFunctionName,
                            String.valueOf(FsError.NOT_SUPPORTED_SDK_VERSION));
                }
            }

            return false;
        }

        // True only when FsManager.createInstance returned non-null; the accessory list arrives
        // later through onInitialized.
        boolean result = getInstance().initFsManager();
        getInstance().log("CreateInstanceResult : " + result);

        return result;
    }

    /**
     * Linear search by ID that returns null when no entry matches.
     */
    private FshAccessory GetAccessoryById(String accessoryId) {
        for (FshAccessory accessory : accessoryList) {
            if (accessory.getAccessoryId().equals(accessoryId) == true) {
                return accessory;
            }
        }

        return null;
    }

    /**
     * Returns the ID of the first valid accessory in list order, or an empty string when none
     * qualifies; Unity receives that empty string as its "no accessory" value.
     */
    private String GetValidAccessoryId() {
        for (FshAccessory fshAccessory : accessoryList) {
            if (IsValidAccessory(fshAccessory) == true) {
                return fshAccessory.getAccessoryId();
            }
        }

        return "";
    }

    /**
     * Valid means non-null, attached, and having a CP service ID equal to one of the registered
     * IDs. It expects listCpServiceId to be non-null, which the startup checks ensure.
     */
    private boolean IsValidAccessory(FshAccessory accessory) {
        if (accessory == null) {
            return false;
        }

        if (accessory.isAttached() == false) {
            return false;
        }

        for (int i = 0; i < listCpServiceId.size(); ++i) {
            if (accessory.getCpServiceId().equals(listCpServiceId.get(i)) == true) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each OnAction helper quietly does nothing when the target object or the method name is
     * unset.
     */
    private void OnActionError(int errorCode) {
        if (mStrUnityGameObject == null || mStrUnityGameObject.isEmpty() == true) {
            return;
        }

        if (mStrActionOnError == null || mStrActionOnError.isEmpty() == true) {
            return;
        }

        UnityPlayer.UnitySendMessage(mStrUnityGameObject, mStrActionOnError, String.valueOf(errorCode));
    }

    private void OnActionInitialized() {
        if (mStrUnityGameObject == null || mStrUnityGameObject.isEmpty() == true) {
            return;
        }

        if (mStrActionInitialize == null || mStrActionInitialize.isEmpty() == true) {
            return;
        }

        // If accessoryList is empty or holds no valid entry, Unity receives "".
        String accessoryId = GetValidAccessoryId();
        UnityPlayer.UnitySendMessage(mStrUnityGameObject, mStrActionInitialize, accessoryId);
    }

    private void OnActionValidAccessoryId() {
        if (mStrUnityGameObject == null || mStrUnityGameObject.isEmpty() == true) {
            return;
        }

        if (mStrActionValidAccessoryId == null || mStrActionValidAccessoryId.isEmpty() == true) {
            return;
        }

        String accessoryId = GetValidAccessoryId();
        UnityPlayer.UnitySendMessage(mStrUnityGameObject, mStrActionValidAccessoryId, accessoryId);
    }

    public static FshManager getInstance() {
        if (mFshManagerSingleton == null) {
            mFshManagerSingleton = new FshManager();
        }
        return mFshManagerSingleton;
    }

    /**
     * Passing false clears mExtraMap and then closes the manager; passing true does nothing.
     */
    private void handleMateSdk(boolean state) {
        if (!state) {
            synchronized (mExtraMap) {
                mExtraMap.clear();
            }
        }

        if (!state) {
            closeFsMgr();
        }
    }

    /**
     * The field is nulled after closing, so a second call does nothing.
     */
    public void closeFsMgr() {
        if (fsManager != null) {
            fsManager.close();
            fsManager = null;
        }
    }

    /**
     * Maps error codes to names for logging; an unlisted code yields null, which string
     * concatenation prints as "null".
     */
    public String getErrorStr(@FsError int error) {
        switch (error) {
            case FsError.NOT_SUPPORTED_DEVICE:
                return "NOT_SUPPORTED_DEVICE";
            case FsError.SERVICE_RECONNECT_TIMEOUT:
                return "SERVICE_RECONNECT_TIMEOUT";
            case FsError.ILLEGAL_STATE:
                return "ILLEGAL_STATE";
            case FsError.NOT_SUPPORTED_SDK_VERSION:
                return "NOT_SUPPORTED_SDK_VERSION";
            case FsError.NOT_GRANTED:
                return "NOT_GRANTED";
            case FsError.EXCEED_MAX_CONNECTIONS:
                return "EXCEED_MAX_CONNECTIONS";
            case FsError.SERVICE_DATA_CLEARED:
                return "SERVICE_DATA_CLEARED";
            case FsError.SERVICE_REINSTALL_REQUIRED:
                return "SERVICE_REINSTALL_REQUIRED";
            case FsError.LEGAL_AGREEMENT_REQUIRED:
                return "LEGAL_AGREEMENT_REQUIRED";
        }
        return null;
    }

    public String getStateStr(@FsState int state) {
        switch (state) {
            case FsState.ATTACHED_ACCESSORY:
                return "ATTACHED_ACCESSORY";
            case FsState.DETACHED_ACCESSORY:
                return "DETACHED_ACCESSORY";
            case FsState.ACCESSORY_SETUP_COMPLETED:
                return "ACCESSORY_SETUP_COMPLETED";
            case FsState.EXPIRED_ACCESSORY:
                return "EXPIRED_ACCESSORY";
            case FsState.SERVICE_REMOVED:
                return "SERVICE_REMOVED";
        }

        return null;
    }

    /**
     * Each precondition failure reports NOT_SUPPORTED_DEVICE to Unity and returns false.
     */
    public boolean initFsManager() {
        if (currentContext == null) {
            log("CurrentContext is null. Set Context");
            OnActionError(FsError.NOT_SUPPORTED_DEVICE);
            return false;
        }

        if (listCpServiceId == null || listCpServiceId.size() <= 0) {
            log("CP SERVICE ID is Empty");
            OnActionError(FsError.NOT_SUPPORTED_DEVICE);
            return false;
        }

        try {
            // The listener callbacks run later, driven by the SDK, and each one mutates
            // accessoryList.
            fsManager = FsManager.createInstance(currentContext, listCpServiceId, new FsListener<FshAccessory>() {
                @Override
                public void onInitialized(List<FshAccessory> accessories) {
                    log("onInitialized count:" + accessories.size());
                    // Cleared so the list is rebuilt from the SDK's full report; null entries are
                    // skipped and invalid ones dropped.
                    accessoryList.clear();

                    for (FshAccessory accessory : accessories) {
                        if (accessory == null) {
                            continue;
                        }

                        log("- accessory: cpServiceId[%s] accessoryId[%s] attached[%s]",
                                accessory.getCpServiceId(), accessory.getAccessoryId(), accessory.isAttached());

                        if (IsValidAccessory(accessory) == true) {
                            accessoryList.add(accessory);
                        }
                    }

                    OnActionInitialized();
                }

                @Override
                public void onAccessoryStateChanged(FshAccessory accessory, @FsState int state) {
                    // The IDs are passed as format arguments, while the state name is appended to
                    // the pattern itself.
                    log("onAccessoryStateChanged cpServiceId[%s] accessory[%s] " + getStateStr(state),
                            accessory.getCpServiceId(), accessory.getAccessoryId());

                    // ATTACHED and SETUP_COMPLETED re-check validity, adding or removing the
                    // accessory. DETACHED, EXPIRED and SERVICE_REMOVED only remove it. The
                    // contains checks keep an accessory from being listed twice when ATTACHED is
                    // followed by SETUP_COMPLETED.
                    switch (state) {
                        case FsState.ATTACHED_ACCESSORY:
                            if (IsValidAccessory(accessory) == true) {
                                if (accessoryList.contains(accessory) == false) {
                                    accessoryList.add(accessory);
                                }
                            } else {
                                if (accessoryList.contains(accessory) == true) {
                                    accessoryList.remove(accessory);
                                }
                            }
                            break;
                        case FsState.DETACHED_ACCESSORY:
                            if (accessoryList.contains(accessory) == true) {
                                accessoryList.remove(accessory);
                            }
                            break;
                        case FsState.ACCESSORY_SETUP_COMPLETED:
                            if (IsValidAccessory(accessory) == true) {
                                if (accessoryList.contains(accessory) == false) {
                                    accessoryList.add(accessory);
                                }
                            } else {
                                if (accessoryList.contains(accessory) == true) {
                                    accessoryList.remove(accessory);
                                }
                            }
                            break;
                        case FsState.EXPIRED_ACCESSORY:
                            if (accessoryList.contains(accessory) == true) {
                                accessoryList.remove(accessory);
                            }
                            break;
                        case FsState.SERVICE_REMOVED:
                            if (accessoryList.contains(accessory) == true) {
                                accessoryList.remove(accessory);
                            }
                            break;
                    }

                    // After every state change, including states the switch ignores, Unity
                    // receives the current first valid ID.
                    OnActionValidAccessoryId();
                }

                @Override
                public void onError(@FsError int error) {
                    // The manager is closed and the list cleared, so isFsMgrEnabled turns false
                    // and later ID reports send "". The SDK's error code is then forwarded
                    // unchanged.
                    log("onError " + getErrorStr(error));
                    handleMateSdk(false);
                    accessoryList.clear();
                    OnActionError(error);
                }
            });

            // Only a NullPointerException is caught; other exceptions from createInstance
            // propagate to the caller. A null manager falls through to error 1.
            if (fsManager != null) {
                return true;
            }
        } catch (NullPointerException e) {
            // A manager assigned before the exception is closed, and control falls through to the
            // error report below.
            closeFsMgr();
            e.printStackTrace();
        }

        // Reached when createInstance returned null or threw a NullPointerException.
        OnActionError(FsError.NOT_SUPPORTED_DEVICE);
        return false;
    }

    /**
     * True only while a manager exists; onError and closeFsMgr both reset it to null.
     */
    public boolean isFsMgrEnabled() {
        if (fsManager == null) {
            return false;
        }

        return true;
    }

    /**
     * Formatting happens only when arguments are given, for example log("x[%s]", 5) writes "x[5]".
     */
    public void log(String message, Object ...args ) {
        if (mblnLogEnable == false) return;

        // Without arguments the message skips String.format, so a literal % in it cannot throw a
        // format exception.
        if (args != null && args.length > 0) {
            message = String.format(message, args);
        }
        Log.d(TAG, message);
    }
}
