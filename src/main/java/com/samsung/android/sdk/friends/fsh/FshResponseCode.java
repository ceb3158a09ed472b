package com.samsung.android.sdk.friends.fsh;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Represents a response code value.
 */
@Retention(RetentionPolicy.CLASS)
public @interface FshResponseCode {
    /**
     * Values run from 0 to 12 and are compared as plain ints. Keep the existing numbers unchanged,
     * because callers compare against them directly. CLASS retention means the annotation itself
     * cannot be seen through reflection at runtime.
     */
    int NONE = 0;
    /**
     * The only code that isSuccessful treats as success.
     */
    int SUCCESS = 1;

    /**
     * Device is not authenticated.
     */
    int FAILURE_DEVICE_NOT_AUTHENTICATED = 2;

    /**
     * Not granted yet.
     */
    int FAILURE_NOT_GRANTED = 3;

    /**
     * Request is duplicated.
     */
    int FAILURE_ALREADY_REQUESTED = 4;

    /**
     * Not valid parameters.
     */
    int FAILURE_WRONG_PARAMETER = 5;

    /**
     * Not available.
     */
    int FAILURE_NOT_AVAILABLE = 6;

    /**
     * Exceeds the maximum extra length.
     */
    int FAILURE_EXCEED_EXTRA_LENGTH = 7;

    /**
     * Network error.
     */
    int FAILURE_NETWORK_ERROR = 8;

    /**
     * Timeout.
     */
    int FAILURE_TIME_OUT = 9;

    /**
     *  illegal state.
     */
    int FAILURE_ILLEGAL_STATE = 10;

    /**
     * Remote error.
     */
    int FAILURE_REMOTE = 11;

    /**
     * Unknown error.
     */
    int FAILURE_UNKNOWN = 12;
}
