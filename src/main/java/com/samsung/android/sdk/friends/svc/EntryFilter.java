package com.samsung.android.sdk.friends.svc;

import java.util.function.Predicate;

/**
 * Stateless predicate shared as one instance, since it captures nothing. It tests each entry
 * through AccessoryManagerImpl.isNotNull.
 */
final class EntryFilter implements Predicate<AccessoryInfo> {

    private static final EntryFilter INSTANCE = new EntryFilter();

    private EntryFilter() {
    }

    public static Predicate<AccessoryInfo> getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean test(AccessoryInfo entry) {
        return AccessoryManagerImpl.isNotNull(entry);
    }
}
