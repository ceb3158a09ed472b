/*
 * Supplies a string on demand; fetching may fail with a TokenException.
 */
package com.samsung.android.sdk.friends.c;

public interface TokenSupplier {
    String fetch() throws TokenException;
}
