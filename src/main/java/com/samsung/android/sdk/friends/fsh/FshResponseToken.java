package com.samsung.android.sdk.friends.fsh;

/**
 * Represents a token.
 */
public abstract class FshResponseToken extends FshResponse {
    /**
     * Concrete subclasses provide the token string and its expiration time alongside the shared
     * result code.
     */
    protected FshResponseToken(String accessoryId, @FshResponseCode int responseCode) {
        super(accessoryId, responseCode);
    }

    /**
     * Get the token.
     *
     * @return The token
     */
    public abstract String getToken();

    /**
     * Get the token's expiration time.
     *
     * @return expiration time
     */
    public abstract long getExpirationTime();
}
