package com.samsung.android.sdk.friends;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * Annotation for specifying the accessory state information.
 * </p>
 *
 * <li>{@link #NONE}</li>
 * <li>{@link #ATTACHED_ACCESSORY}</li>
 * <li>{@link #DETACHED_ACCESSORY}</li>
 * <li>{@link #ACCESSORY_SETUP_COMPLETED}</li>
 * <li>{@link #EXPIRED_ACCESSORY}</li>
 * <li>{@link #SERVICE_REMOVED}</li>
 *
 * @see {@link android.support.annotation.IntDef}
 */

@Retention(RetentionPolicy.CLASS)
@IntDef({FsState.NONE,
        FsState.ATTACHED_ACCESSORY,
        FsState.DETACHED_ACCESSORY,
        FsState.ACCESSORY_SETUP_COMPLETED,
        FsState.EXPIRED_ACCESSORY,
        FsState.SERVICE_REMOVED})

public @interface FsState {
    /** 0 */
    int NONE = 0;

    /** 1 */
    int ATTACHED_ACCESSORY = 1;

    /** 2 */
    int DETACHED_ACCESSORY = 2;

    /** 4 */
    int ACCESSORY_SETUP_COMPLETED = 4;

    /** 8 */
    int EXPIRED_ACCESSORY = 8;

    /** 16 */
    int SERVICE_REMOVED = 16;
}
