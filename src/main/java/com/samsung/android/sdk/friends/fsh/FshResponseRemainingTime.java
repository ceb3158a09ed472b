package com.samsung.android.sdk.friends.fsh;

/**
 * Represents the remaining time of the token.
 */
public abstract class FshResponseRemainingTime extends FshResponse {
    /**
     * Concrete subclasses provide the remaining-time value; the result code comes from
     * FshResponse.
     */
    protected FshResponseRemainingTime(String accessoryId, @FshResponseCode int responseCode) {
        super(accessoryId, responseCode);
    }

    /**
     * Get the remaining time.
     * @return remaining time of the token.
     */
    public abstract long getRemainingTime();
}
