package com.samsung.android.sdk.friends.fsh;

/**
 * Extra detail of the response.
 */
public class FshResponseDetail {
    /**
     * This is a long and holds a value distinct from the int FshResponseCode carried by
     * FshResponse, so the two codes must not be treated as interchangeable.
     */
    private final long responseCode;
    private final String responseMsg;

    /**
     * Create a {@link FshResponseDetail} object.
     *
     * @param responseCode response code
     * @param responseMsg response message
     */
    public FshResponseDetail(long responseCode, String responseMsg) {
        this.responseCode = responseCode;
        this.responseMsg = responseMsg;
    }

    /**
     * Get the response code.
     *
     * @return response code.
     */
    public long getResponseCode() {
        return responseCode;
    }

    /**
     * Get the response message.
     *
     * @return response message.
     */
    public String getResponseMsg() {
        return responseMsg;
    }
}
