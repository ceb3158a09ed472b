/*
 * Single operation that starts a connection and reports success as a boolean.
 */
package com.samsung.android.sdk.friends.e;

public interface Connectable {
    boolean connect();
}
