/*
 * Fluent builder over a Bundle of action parameters: each put returns this so calls chain, and
 * callers read the built params field directly. getResultBoolean reads a result flag from a
 * returned Bundle.
 */
package com.samsung.android.sdk.friends.f;

import android.os.Bundle;
import android.os.IBinder;

import java.util.List;

public final class ParamBundle {
    public final Bundle params;

    public ParamBundle() {
        this.params = new Bundle();
    }

    public static boolean getResultBoolean(final Bundle bundle) {
        // Returns false for a null bundle or a missing key.
        return bundle != null && bundle.getBoolean("resultBoolean", false);
    }

    public final ParamBundle putInt(final String key, final int value) {
        this.params.putInt(key, value);
        return this;
    }

    public final ParamBundle putBinder(final String key, final IBinder binder) {
        this.params.putBinder(key, binder);
        return this;
    }

    public final ParamBundle putString(final String key, final String value) {
        this.params.putString(key, value);
        return this;
    }

    public final ParamBundle putStringList(final String key, final List<String> stringList) {
        // The list is copied into a String array sized to it; a null list stores a null entry
        // under the key.
        this.params.putStringArray(key, (stringList != null) ? stringList.toArray(new String[stringList.size()]) : null);
        return this;
    }
}
