package com.samsung.android.sdk.friends.fsh;

/**
 * Represents a response.
 */
public abstract class FshResponse {
    private final String accessoryId;
    @FshResponseCode
    private final int responseCode;
    private final FshResponseDetail responseDetail;

    /**
     * Package-private, so only classes in this package can subclass FshResponse. The detail field
     * is always set to null here, and nothing shown ever assigns it, so getResponseDetail always
     * returns null.
     */
    FshResponse(final String _accessoryId, @FshResponseCode int _responseCode) {
        this.accessoryId = _accessoryId;
        this.responseCode = _responseCode;
        this.responseDetail = null;
    }

    /**
     * Get the accessory ID.
     *
     * @return accessory ID
     */
    public String getAccessoryId() {
        return accessoryId;
    }

    /**
     * Get a response code.
     *
     * @see FshResponseCode#NONE
     * @see FshResponseCode#SUCCESS
     * @see FshResponseCode#FAILURE_DEVICE_NOT_AUTHENTICATED
     * @see FshResponseCode#FAILURE_NOT_GRANTED
     * @see FshResponseCode#FAILURE_ALREADY_REQUESTED
     * @see FshResponseCode#FAILURE_WRONG_PARAMETER
     * @see FshResponseCode#FAILURE_NOT_AVAILABLE
     * @return response code
     */
    @FshResponseCode
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Get a response detail. Always null here.
     *
     * @return Response detail
     */
    public FshResponseDetail getResponseDetail() {
        return responseDetail;
    }

    /**
     * Check for whether the response is successful.
     *
     * @return true if the request is successful, otherwise false.
     */
    public boolean isSuccessful() {
        // Only SUCCESS counts as success. NONE and every failure code return false.
        return responseCode == FshResponseCode.SUCCESS;
    }
}
