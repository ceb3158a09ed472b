/*
 * Gives a list's size, or -1 for null so callers can tell null from empty.
 */
package com.samsung.android.sdk.friends.f;

import java.util.List;

public final class ListUtils {
    public static <T> int size(final List<T> list) {
        if (list != null) {
            return list.size();
        }
        return -1;
    }
}
