package com.samsung.android.sdk.friends.fsh;

import java.util.List;

/**
 * Every data operation returns an FshRequest rather than a result, so each call can be run
 * synchronously with execute or asynchronously with enqueue. Results arrive as FshResponse
 * subclasses whose response code, not an exception, reports failure; callers should check
 * isSuccessful before reading keys, values, tokens or times from them.
 */
public interface FshAccessory {

    /**
     * Get the accessory ID.
     *
     * @return accessory ID
     */
    String getAccessoryId();

    /**
     * Check whether this accessory is attached.
     * @return true if the accessory is attached, otherwise false.
     */
    boolean isAttached();

    /**
     * Get the CP service ID.
     *
     * @return CP service ID
     */
    String getCpServiceId();

    /**
     * Load a value of the specified key from the remote accessory.
     *
     * @param key key
     * @return extra data response
     */
    FshRequest<FshResponseExtra> loadExtra(String key);

    /**
     * Load values of the specified keys from the remote accessory.
     *
     * @param keyList key list
     * @return extra data response
     */
    FshRequest<FshResponseExtra> loadExtra(List<String> keyList);

    /**
     * Load all the key-value pairs from the remote accessory.
     *
     * @return extra data response
     */
    FshRequest<FshResponseExtra> loadAllExtra();

    /**
     * Save a key-value pair to the remote accessory.
     *
     * @param key key
     * @param value value
     * @return extra data response
     */
    FshRequest<FshResponseExtra> saveExtra(String key, String value);

    /**
     * Save key-value pairs to the remote accessory.
     *
     * @param keyList key list
     * @param valueList value list
     * @return extra data response
     */
    FshRequest<FshResponseExtra> saveExtra(List<String> keyList, List<String> valueList);

    /**
     * Remove a key-value pair from the remote accessory.
     *
     * @param key key
     * @return extra data response
     */
    FshRequest<FshResponseExtra> removeExtra(String key);

    /**
     * Remove key-value pairs from the remote accessory.
     *
     * @param keyList key list
     * @return extra data response
     */
    FshRequest<FshResponseExtra> removeExtra(List<String> keyList);

    /**
     * Remove all the key-value pairs from the remote accessory.
     *
     * @return extra data response
     */
    FshRequest<FshResponseExtra> clearExtra();

    /**
     * Get the remaining time of the token.
     *
     * @return token remaining time
     */
    FshRequest<FshResponseRemainingTime> getRemainingTime();

    /**
     * Get the token.
     *
     * @return token
     */
    FshRequest<FshResponseToken> getToken();

    /**
     * Listener that receives a response.
     *
     * @param <T> type of the response
     */
    interface FshAccessoryListener<T> {
        /**
         * Get a response from the remote accessory.
         *
         * @param response response
         */
        void onResponse(T response);
    }
}
