package com.samsung.android.sdk.friends.svc;

import java.util.function.Predicate;

/**
 * Stateless predicate shared as one instance, since it captures nothing. It tests each entry
 * through AccessoryManagerImpl.isNotNull.
 */
final class EntryFilter implements Predicate {

    private static final EntryFilter INSTANCE = new EntryFilter();

    private EntryFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(Object entry) {
        // The cast throws ClassCastException if the predicate is applied to anything other than
        // AccessoryInfo.
        return AccessoryManagerImpl.isNotNull((AccessoryInfo) entry);
    }
}
