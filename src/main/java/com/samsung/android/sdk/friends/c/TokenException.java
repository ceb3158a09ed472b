/*
 * Checked exception type thrown by TokenSupplier.fetch; it carries no extra fields.
 */
package com.samsung.android.sdk.friends.c;

public final class TokenException extends Exception {
}
