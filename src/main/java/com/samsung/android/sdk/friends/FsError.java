package com.samsung.android.sdk.friends;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * Annotation for specifying an error code.
 * </p>
 *
 * <li>{@link #NONE}</li>
 * <li>{@link #NOT_SUPPORTED_DEVICE}</li>
 * <li>{@link #NOT_GRANTED}</li>
 * <li>{@link #NOT_SUPPORTED_SDK_VERSION}</li>
 * <li>{@link #SERVICE_RECONNECT_TIMEOUT}</li>
 * <li>{@link #SERVICE_DATA_CLEARED}</li>
 * <li>{@link #ILLEGAL_STATE}</li>
 * <li>{@link #EXCEED_MAX_CONNECTIONS}</li>
 * <li>{@link #SERVICE_REINSTALL_REQUIRED}</li>
 * <li>{@link #LEGAL_AGREEMENT_REQUIRED}</li>
 *
 * @see {@link android.support.annotation.IntDef}
 */

@Retention(RetentionPolicy.CLASS)
@IntDef({FsError.NONE,
        FsError.NOT_SUPPORTED_DEVICE,
        FsError.NOT_GRANTED,
        FsError.NOT_SUPPORTED_SDK_VERSION,
        FsError.SERVICE_RECONNECT_TIMEOUT,
        FsError.SERVICE_DATA_CLEARED,
        FsError.ILLEGAL_STATE,
        FsError.EXCEED_MAX_CONNECTIONS,
        FsError.SERVICE_REINSTALL_REQUIRED,
        FsError.LEGAL_AGREEMENT_REQUIRED})

public @interface FsError {
    /** 0 */
    int NONE = 0;

    /** 1 */
    int NOT_SUPPORTED_DEVICE = 1;

    /** 2 */
    int NOT_GRANTED = 2;

    /** 3 */
    int NOT_SUPPORTED_SDK_VERSION = 3;

    /** 4 */
    int SERVICE_RECONNECT_TIMEOUT = 4;

    /** 5 */
    int SERVICE_DATA_CLEARED = 5;

    /** 6 */
    int ILLEGAL_STATE = 6;

    /** 7 */
    int EXCEED_MAX_CONNECTIONS = 7;

    /** 8 */
    int SERVICE_REINSTALL_REQUIRED = 8;

    /** 9 */
    int LEGAL_AGREEMENT_REQUIRED = 9;
}
