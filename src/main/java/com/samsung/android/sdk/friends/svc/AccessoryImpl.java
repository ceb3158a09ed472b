/*
 * Per-accessory front end that turns each public request into one of two paths. The enqueue path
 * stores a listener and asks the shared request handler to send the request; the execute path
 * calls the handler synchronously and returns its response. There are three separate slots, one
 * each for extra data, token and remaining time, and each has its own lock. So at most one
 * asynchronous request of each kind can be pending, and the matching on...Result callback empties
 * that slot and posts the response through the handler. Every path first checks isClosed, which
 * fails once close has cleared info or session, or once the accessory is marked registered.
 */
package com.samsung.android.sdk.friends.svc;

import android.support.annotation.NonNull;

import com.samsung.android.sdk.friends.f.Logger;
import com.samsung.android.sdk.friends.fsh.FshAccessory;
import com.samsung.android.sdk.friends.fsh.FshRequest;
import com.samsung.android.sdk.friends.fsh.FshResponse;
import com.samsung.android.sdk.friends.fsh.FshResponseCode;
import com.samsung.android.sdk.friends.fsh.FshResponseExtra;
import com.samsung.android.sdk.friends.fsh.FshResponseRemainingTime;
import com.samsung.android.sdk.friends.fsh.FshResponseToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AccessoryImpl implements FshAccessory {
    /**
     * Set to null by the manager's close, after which isClosed reports true and the getters return
     * null or false.
     */
    AccessoryInfo info;
    /**
     * Also set to null by close; with no handler, responses meant for listeners are dropped
     * instead of posted.
     */
    FshApi.FshRequestHandler session;
    /**
     * Pending listener for an enqueued token request. While non-null, further token enqueue or
     * execute calls are refused with FAILURE_ALREADY_REQUESTED until onTokenResult takes it.
     */
    private FshAccessory.FshAccessoryListener<FshResponseToken> tokenListener;
    private FshAccessory.FshAccessoryListener<FshResponseExtra> extraListener;
    private FshAccessory.FshAccessoryListener<FshResponseRemainingTime> remainingTimeListener;
    /**
     * Each lock guards only its own listener slot, so a pending extra request does not block token
     * or remaining-time calls.
     */
    private final Object tokenLock;
    private final Object extraLock;
    private final Object timeLock;

    // 构造函数
    AccessoryImpl(@NonNull FshApi.FshRequestHandler session, AccessoryInfo info) {
        this.tokenLock = new Object();
        this.extraLock = new Object();
        this.timeLock = new Object();
        this.session = session;
        this.tokenListener = null;
        this.extraListener = null;
        this.remainingTimeListener = null;
        this.info = info; 
    }

    // 创建额外响应
    static FshResponseExtra createExtraResponse(String accessoryId, @FshResponseCode int responseCode, List<String> keys, List<String> values) {
        // The anonymous subclass captures the arguments. A null key or value list is reported as a
        // new empty list, so listeners never get null from these getters; failure responses built
        // here pass null for both.
        return new FshResponseExtra(accessoryId, responseCode) {
            @Override
            public final List<String> getKeyList() {
                return keys == null ? new ArrayList<>() : keys;
            }

            @Override
            public final List<String> getValueList() {
                return values == null ? new ArrayList<>() : values;
            }
        };
    }

    // 创建剩余时间响应
    static FshResponseRemainingTime createRemainingTimeResponse(String accessoryId, @FshResponseCode int responseCode, long remainingTime) {
        // Failure responses built in this class pass -1 as the remaining time.
        return new FshResponseRemainingTime(accessoryId, responseCode) {
            @Override
            public final long getRemainingTime() {
                return remainingTime;
            }
        };
    }

    // 创建令牌响应
    static FshResponseToken createTokenResponse(String accessoryId, @FshResponseCode int responseCode, String token, long expirationTime) {
        // Failure responses pass a null token and -1 as the expiration time.
        return new FshResponseToken(accessoryId, responseCode) {
            @Override
            public final String getToken() {
                return token;
            }

            @Override
            public final long getExpirationTime() {
                return expirationTime;
            }
        };
    }

    // 通知监听器
    private void notifyListener(FshAccessory.FshAccessoryListener listener, FshResponse response) {
        // The handler is read once into a local so a close on another thread can't null it between
        // the check and the call. The response is posted through the handler rather than given to
        // the listener directly.
        FshApi.FshRequestHandler requestHandler = this.session;
        if (requestHandler != null) {
            requestHandler.postResponse(listener, response);
        }
    }

    // 检查是否关闭
    private boolean isClosed() {
        // Open only when info and session are both set and registered is still false.
        // handleAccessoryList sets registered to true, so an accessory reported there behaves like
        // a closed one.
        AccessoryInfo accessoryInfo = this.info;
        if (accessoryInfo != null && this.session != null && !accessoryInfo.registered) {
            return false;
        }
        Logger.debug("AccessoryFshImpl", "closed");
        return true;
    }

    // enqueueExtra方法
    private boolean enqueueExtra(int requestType, List<String> keys, List<String> values, final FshAccessory.FshAccessoryListener<FshResponseExtra> listener) {
        // 验证输入参数
        if (listener == null) {
            // A null listener is rejected without any response, since there is nobody to tell.
            return false;
        }
        // 检查连接状态
        if (isClosed()) {
            // Closed responses carry a null accessory id because info may already be gone.
            notifyListener(listener, createExtraResponse(null, FshResponseCode.FAILURE_NOT_AVAILABLE, null, null));
            return false;
        }
        // 检查是否无效请求
        String accessoryId = this.info.accessoryId;
        if (isInvalidRequest(requestType, keys, values)) {
            notifyListener(listener, createExtraResponse(accessoryId, FshResponseCode.FAILURE_WRONG_PARAMETER, null, null));
            return false;
        }

        // Check and set happen under extraLock, so of two concurrent enqueues only one fills the
        // slot. The listener is stored before the handler is asked, so even a fast result already
        // finds it.
        synchronized (extraLock) {
            // 检查是否已有请求
            if (this.extraListener == null) {
                this.extraListener = listener;
                // 请求额外信息
                return this.session.requestExtra(requestType, accessoryId, keys, values);
            }
        }
        // 已有请求时通知监听器
        notifyListener(listener, createExtraResponse(accessoryId, FshResponseCode.FAILURE_ALREADY_REQUESTED, null, null));
        return false;
    }
    // 专门用于请求剩余时间，而不是请求额外信息或资源令牌
    private boolean enqueueRemainingTime(final FshAccessory.FshAccessoryListener<FshResponseRemainingTime> listener) {
        if (listener == null) {
            return false;
        }
        if (isClosed()) {
            notifyListener(listener, createRemainingTimeResponse(null, FshResponseCode.FAILURE_NOT_AVAILABLE, -1L));
            return false;
        }
        String accessoryId = this.info.accessoryId;
        // Same slot pattern as enqueueExtra, with no parameter check because there are no
        // arguments to validate.
        synchronized (this.timeLock) {
            if (this.remainingTimeListener == null) {
                this.remainingTimeListener = listener;
                return this.session.requestRemainingTime(accessoryId);
            }
        }
        notifyListener(listener, createRemainingTimeResponse(accessoryId, FshResponseCode.FAILURE_ALREADY_REQUESTED, -1L));
        return false;
    }
    private FshResponseRemainingTime executeRemainingTime() {
        if (isClosed()) {
            return createRemainingTimeResponse(null, FshResponseCode.FAILURE_NOT_AVAILABLE, -1L);
        }
        String accessoryId = this.info.accessoryId;
        // The synchronous path refuses while an asynchronous request is pending. It calls the
        // handler while holding timeLock, so an enqueue or a result on another thread waits until
        // this call returns.
        synchronized (this.timeLock) {
            if (this.remainingTimeListener != null) {
                return createRemainingTimeResponse(accessoryId, FshResponseCode.FAILURE_ALREADY_REQUESTED, -1L);
            }
            // The handler returns a plain FshResponse; the cast requires it to have built a
            // remaining-time response.
            return (FshResponseRemainingTime) this.session.getRemainingTime(accessoryId);
        }
    }

    /**
     * Returns true when the request must fail with FAILURE_WRONG_PARAMETER. Types 3 and 4 need
     * non-empty keys and values, types 0, 1, 5 and 6 need non-empty keys, and any other type (such
     * as 2 or 7) accepts null lists. For example, saveExtra("a", null) has null values and is
     * rejected, loadExtra("a:b") is rejected for the colon, and loadAllExtra passes with both
     * lists null.
     */
    private boolean isInvalidRequest(int requestType, List<String> keys, List<String> values) {
        boolean invalid;
        switch (requestType) {
            case 3:
            case 4:
                if (keys != null && values != null && !keys.isEmpty() && !values.isEmpty()) {
                    invalid = AccessoryImpl.hasInvalidChars(values);
                    break;
                } else {
                    invalid = true;
                    break;
                }
            case 0:
            case 1:
            case 5:
            case 6:
                invalid = keys == null || keys.isEmpty() || AccessoryImpl.hasInvalidChars(keys) || AccessoryImpl.hasInvalidChars(values);
                break;
            default:
                invalid = AccessoryImpl.hasInvalidChars(keys) || AccessoryImpl.hasInvalidChars(values);
        }
        // The character check on both lists is repeated for every branch, so save requests have
        // their keys checked too.
        return invalid || AccessoryImpl.hasInvalidChars(keys) || AccessoryImpl.hasInvalidChars(values);
    }

    private boolean enqueueToken(final FshAccessory.FshAccessoryListener<FshResponseToken> listener) {
        if (listener == null) {
            return false;
        }
        if (this.isClosed()) {
            this.notifyListener(listener, AccessoryImpl.createTokenResponse(null, FshResponseCode.FAILURE_NOT_AVAILABLE, null, -1L));
            return false;
        }
        String accessoryId = this.info.accessoryId;
        // Token slot, filled and handed to the handler under tokenLock in the same way as the
        // extra slot.
        synchronized (this.tokenLock) {
            if (this.tokenListener == null) {
                this.tokenListener = listener;
                return this.session.requestResourceToken(accessoryId);
            }
        }
        this.notifyListener(listener, AccessoryImpl.createTokenResponse(accessoryId, FshResponseCode.FAILURE_ALREADY_REQUESTED, null, -1L));
        return false;
    }
    /**
     * True if any non-null element contains '|' or ':'. A null list, null elements or an empty
     * list all count as valid here; emptiness is checked by the caller.
     */
    private static boolean hasInvalidChars(List<String> list) {
        if (list != null) {
            for (String string : list) {
                if (string == null || (!string.contains("|") && !string.contains(":"))) continue;
                return true;
            }
        }
        return false;
    }
    /**
     * Runs the same closed and parameter checks as enqueueExtra, but returns the refusal instead
     * of posting it.
     */
    private FshResponseExtra executeExtra(int requestType, List<String> keys, List<String> values) {
        // 检查连接状态
        if (isClosed()) {
            return createExtraResponse(null, FshResponseCode.FAILURE_NOT_AVAILABLE, null, null);
        }
        // 检查是否无效请求
        String accessoryId = this.info.accessoryId;
        if (isInvalidRequest(requestType, keys, values)) {
            return createExtraResponse(accessoryId, FshResponseCode.FAILURE_WRONG_PARAMETER, null, null);
        }

        // Refuses while an asynchronous extra request is pending. The handler call runs under
        // extraLock, so extra enqueues and onExtraResult wait for it to finish.
        synchronized (extraLock) {
            // 检查是否已有请求
            if (this.extraListener != null) {
                return createExtraResponse(accessoryId, FshResponseCode.FAILURE_ALREADY_REQUESTED, null, null);
            }
            // 执行额外信息请求
            return (FshResponseExtra) this.session.handleExtra(requestType, accessoryId, keys, values);
        }
    }
    private FshResponseToken executeToken() {
        if (this.isClosed()) {
            return AccessoryImpl.createTokenResponse(null, FshResponseCode.FAILURE_NOT_AVAILABLE, null, -1L);
        }
        String accessoryId = this.info.accessoryId;
        // Refuses while a token enqueue is pending, and holds tokenLock during the synchronous
        // handler call.
        synchronized (this.tokenLock) {
            if (this.tokenListener != null) {
                return AccessoryImpl.createTokenResponse(accessoryId, FshResponseCode.FAILURE_ALREADY_REQUESTED, null, -1L);
            }
            return (FshResponseToken) this.session.getResourceToken(accessoryId);
        }
    }

    /**
     * Receives the outcome of an enqueued remaining-time request. A result arriving while closed,
     * or with no pending listener, is dropped. Otherwise the slot is emptied under the lock, which
     * frees it for the next enqueue, and the response is posted outside the lock.
     */
    public final void onRemainingTimeResult(@FshResponseCode int responseCode, long remainingTime) {
        // 检查连接状态
        if (isClosed()) {
            return;
        }
        FshAccessory.FshAccessoryListener<FshResponseRemainingTime> listener = null;
        synchronized (timeLock) {
            if (remainingTimeListener != null) {
                listener = remainingTimeListener;
                remainingTimeListener = null;
            }
        }
        if (listener != null) {
            // info is read again because close may have cleared it after the isClosed check.
            AccessoryInfo accessoryInfo = this.info;
            if (accessoryInfo != null) {
                notifyListener(listener, createRemainingTimeResponse(accessoryInfo.accessoryId, responseCode, remainingTime));
            }
        }
    }
    /**
     * Same take-and-clear delivery as onRemainingTimeResult, for the token slot.
     */
    public final void onTokenResult(@FshResponseCode int resultCode, String token, long expirationTime) {
        if (isClosed()) {
            return;
        }

        FshAccessoryListener<FshResponseToken> listener = null;

        synchronized (tokenLock) {
            if (tokenListener != null) {
                listener = tokenListener;
                tokenListener = null;
            }
        }

        if (listener != null) {
            AccessoryInfo accessoryInfo = info;
            if (accessoryInfo != null) {
                notifyListener(listener, createTokenResponse(accessoryInfo.accessoryId, resultCode, token, expirationTime));
            }
        }
    }
    /**
     * Same delivery for extra results; null key or value lists reach the listener as empty lists
     * through createExtraResponse.
     */
    public final void onExtraResult(@FshResponseCode int resultCode, List<String> keyList, List<String> valueList) {
        if (isClosed()) {
            return;
        }

        FshAccessoryListener<FshResponseExtra> listener = null;

        synchronized (extraLock) {
            if (extraListener != null) {
                listener = extraListener;
                extraListener = null;
            }
        }

        AccessoryInfo accessoryInfo = info;
        if (listener != null && accessoryInfo != null) {
            notifyListener(listener, AccessoryImpl.createExtraResponse(accessoryInfo.accessoryId, resultCode,
                keyList, valueList));
        }
    }


    /**
     * Has no effect once close has cleared info; the flag is written without taking a lock.
     */
    final void setAttached(boolean attached) {
        AccessoryInfo accessoryInfo = info;
        if (accessoryInfo != null) {
            accessoryInfo.attached = attached;
        }
    }

    // 公共接口

    @Override
    public final FshRequest<FshResponseExtra> clearExtra() {
        // Type 7 with no keys or values, which isInvalidRequest accepts.
        return new FshRequest<FshResponseExtra>() {
            @Override
            public final boolean enqueue(FshAccessoryListener<FshResponseExtra> listener) {
                Logger.verbose("AccessoryFshImpl", "clearExtra: enqueue");
                return AccessoryImpl.this.enqueueExtra(7, null, null, listener);
            }

            @Override
            public final FshResponseExtra execute() {
                Logger.verbose("AccessoryFshImpl", "clearExtra: execute");
                return AccessoryImpl.this.executeExtra(7, null, null);
            }
        };
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares only accessory ids. An instance whose info was cleared by close is unequal to
        // everything, itself included.
        if (this.info == null || obj == null || !(obj instanceof AccessoryImpl)) {
            return false;
        }
        AccessoryImpl that = (AccessoryImpl) obj;
        String thatId = that.getAccessoryId();
        return thatId != null && thatId.equals(this.info.accessoryId);
    }

    @Override
    public final String getAccessoryId() {
        AccessoryInfo accessoryInfo = this.info;
        String accessoryId = accessoryInfo != null ? accessoryInfo.accessoryId : null;
        Logger.verbose("AccessoryFshImpl", "getAccessoryId: " + accessoryId);
        return accessoryId;
    }

    @Override
    public final String getCpServiceId() {
        AccessoryInfo accessoryInfo = this.info;
        String cpServiceId = accessoryInfo != null ? accessoryInfo.cpServiceId : null;
        Logger.verbose("AccessoryFshImpl", "getCpServiceId: " + cpServiceId);
        return cpServiceId;
    }

    @Override
    public final FshRequest<FshResponseRemainingTime> getRemainingTime() {
        return new FshRequest<FshResponseRemainingTime>() {
            @Override
            public final boolean enqueue(FshAccessoryListener<FshResponseRemainingTime> listener) {
                Logger.verbose("AccessoryFshImpl", "getRemainingTime: enqueue");
                return AccessoryImpl.this.enqueueRemainingTime(listener);
            }

            @Override
            public final FshResponseRemainingTime execute() {
                Logger.verbose("AccessoryFshImpl", "getRemainingTime: execute");
                return AccessoryImpl.this.executeRemainingTime();
            }
        };
    }
    @Override
    public final FshRequest<FshResponseToken> getToken() {
        return new FshRequest<FshResponseToken>() {
            @Override
            public final boolean enqueue(FshAccessoryListener<FshResponseToken> listener) {
                Logger.verbose("AccessoryFshImpl", "getToken: enqueue");
                return AccessoryImpl.this.enqueueToken(listener);
            }

            @Override
            public final FshResponseToken execute() {
                Logger.verbose("AccessoryFshImpl", "getToken: execute");
                return AccessoryImpl.this.executeToken();
            }
        };
    }

    @Override
    public final boolean isAttached() {
        AccessoryInfo accessoryInfo = this.info;
        // False once close has cleared info.
        boolean attached = (accessoryInfo != null && accessoryInfo.attached);
        Logger.verbose("AccessoryFshImpl", "isAttached: " + attached);
        return attached;
    }
    

    @Override
    public final FshRequest<FshResponseExtra> loadAllExtra() {
        return new FshRequest<FshResponseExtra>() {
            @Override
            public final boolean enqueue(FshAccessoryListener<FshResponseExtra> listener) {
                Logger.verbose("AccessoryFshImpl", "loadAllExtra: enqueue");
                return AccessoryImpl.this.enqueueExtra(2, null, null, listener);
            }

            @Override
            public final FshResponseExtra execute() {
                Logger.verbose("AccessoryFshImpl", "loadAllExtra: execute");
                return AccessoryImpl.this.executeExtra(2, null, null);
            }
        };
    }

    @Override
    public final FshRequest<FshResponseExtra> loadExtra(String key) {
        // A null key becomes a null list, which isInvalidRequest rejects for type 0. The request
        // then fails with FAILURE_WRONG_PARAMETER instead of throwing.
        List<String> keys = key != null ? Collections.singletonList(key) : null;
        return new FshRequest<FshResponseExtra>() {
            @Override
            public final boolean enqueue(FshAccessoryListener<FshResponseExtra> listener) {
                Logger.verbose("AccessoryFshImpl", "loadExtra: enqueue");
                return AccessoryImpl.this.enqueueExtra(0, keys, null, listener);
            }

            @Override
            public final FshResponseExtra execute() {
                Logger.verbose("AccessoryFshImpl", "loadExtra: execute");
                return AccessoryImpl.this.executeExtra(0, keys, null);
            }
        };
    }

    @Override
    public final FshRequest<FshResponseExtra> loadExtra(List<String> keys) {
        // The caller's list is passed on as is under type 1. It is validated each time enqueue or
        // execute runs, not when the request is created.
        return new FshRequest<FshResponseExtra>() {
            @Override
            public final boolean enqueue(FshAccessoryListener<FshResponseExtra> listener) {
                Logger.verbose("AccessoryFshImpl", "loadExtraList: enqueue");
                return AccessoryImpl.this.enqueueExtra(1, keys, null, listener);
            }

            @Override
            public final FshResponseExtra execute() {
                Logger.verbose("AccessoryFshImpl", "loadExtraList: execute");
                return AccessoryImpl.this.executeExtra(1, keys, null);
            }
        };
    }

    @Override
    public final FshRequest<FshResponseExtra> removeExtra(String key) {
        // Type 5; a null key is rejected as a wrong parameter, as in loadExtra.
        List<String> keys = key != null ? Collections.singletonList(key) : null;
        return new FshRequest<FshResponseExtra>() {
            @Override
            public final boolean enqueue(FshAccessoryListener<FshResponseExtra> listener) {
                Logger.verbose("AccessoryFshImpl", "removeExtra: enqueue");
                return AccessoryImpl.this.enqueueExtra(5, keys, null, listener);
            }

            @Override
            public final FshResponseExtra execute() {
                Logger.verbose("AccessoryFshImpl", "removeExtra: execute");
                return AccessoryImpl.this.executeExtra(5, keys, null);
            }
        };
    }

    @Override
    public final FshRequest<FshResponseExtra> removeExtra(List<String> keys) {
        // Type 6; the key list must be non-empty.
        return new FshRequest<FshResponseExtra>() {
            @Override
            public final boolean enqueue(FshAccessoryListener<FshResponseExtra> listener) {
                Logger.verbose("AccessoryFshImpl", "removeExtraList: enqueue");
                return AccessoryImpl.this.enqueueExtra(6, keys, null, listener);
            }

            @Override
            public final FshResponseExtra execute() {
                Logger.verbose("AccessoryFshImpl", "removeExtraList: execute");
                return AccessoryImpl.this.executeExtra(6, keys, null);
            }
        };
    }

    @Override
    public final FshRequest<FshResponseExtra> saveExtra(String key, String value) {
        // Both arguments become one-element lists for type 3. A null key or value leaves a null
        // list, and the request is rejected.
        List<String> keys = key != null ? Collections.singletonList(key) : null;
        List<String> values = value != null ? Collections.singletonList(value) : null;

        return new FshRequest<FshResponseExtra>() {
            @Override
            public final boolean enqueue(FshAccessoryListener<FshResponseExtra> listener) {
                Logger.verbose("AccessoryFshImpl", "saveExtra: enqueue");
                return AccessoryImpl.this.enqueueExtra(3, keys, values, listener);
            }

            @Override
            public final FshResponseExtra execute() {
                Logger.verbose("AccessoryFshImpl", "saveExtra: execute");
                return AccessoryImpl.this.executeExtra(3, keys, values);
            }

        };
    }

    @Override
    public final FshRequest<FshResponseExtra> saveExtra(List<String> keys, List<String> values) {
        // Type 4: both lists must be non-empty, and no entry of either list may contain '|' or
        // ':'.
        return new FshRequest<FshResponseExtra>() {
            @Override
            public final boolean enqueue(FshAccessoryListener<FshResponseExtra> listener) {
                Logger.verbose("AccessoryFshImpl", "saveExtraList: enqueue");
                return AccessoryImpl.this.enqueueExtra(4, keys, values, listener);
            }

            @Override
            public final FshResponseExtra execute() {
                Logger.verbose("AccessoryFshImpl", "saveExtraList: execute");
                return AccessoryImpl.this.executeExtra(4, keys, values);
            }
        };
    }
}
