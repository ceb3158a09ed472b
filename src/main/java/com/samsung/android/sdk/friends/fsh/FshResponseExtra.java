package com.samsung.android.sdk.friends.fsh;

import java.util.List;

/**
 * Represents a response for extra values of a load/save/remove operation.
 */
public abstract class FshResponseExtra extends FshResponse {
    /**
     * Subclasses must keep getKeyList and getValueList index-aligned, so that key i corresponds to
     * value i.
     */
    protected FshResponseExtra(String accessoryId, @FshResponseCode int responseCode) {
        super(accessoryId, responseCode);
    }

    /**
     * Get the loaded keys.
     *
     * @return loaded keys
     */
    public abstract List<String> getKeyList();

    /**
     * Get the loaded values.
     *
     * @return loaded values
     */
    public abstract List<String> getValueList();
}
