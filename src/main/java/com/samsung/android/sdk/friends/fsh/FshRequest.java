/*
 * Describes a call that yields a response of type T, delivered to a listener passed to enqueue or
 * returned by execute.
 */
package com.samsung.android.sdk.friends.fsh;

public interface FshRequest<T> {
    boolean enqueue(FshAccessory.FshAccessoryListener<T> listener);
    T execute();
}
