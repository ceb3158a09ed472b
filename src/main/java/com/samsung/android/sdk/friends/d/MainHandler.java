/*
 * Schedules runnables on the main thread's looper. The schedule methods return the same runnable
 * on success, so the caller can pass it to remove later. They return null once shut down or when
 * the post is rejected.
 */
package com.samsung.android.sdk.friends.d;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler implements TaskScheduler {
    /**
     * Volatile because shutdown may run on any thread while schedule reads the flag.
     */
    private volatile boolean cancelled;

    private MainHandler() {
        super(Looper.getMainLooper());
        this.cancelled = false;
    }

    public static MainHandler create() {
        return new MainHandler();
    }

    @Override
    public final Runnable schedule(final Runnable runnable) {
        if (this.cancelled) {
            return null;
        } else if (this.post(runnable)) {
            return runnable;
        } else {
            return null;
        }
    }

    @Override
    public final Runnable scheduleDelayed(final Runnable runnable, final long delay) {
        if (this.cancelled) {
            return null;
        } else if (this.postDelayed(runnable, delay)) {
            return runnable;
        } else {
            return null;
        }
    }

    @Override
    public final void shutdown() {
        // This only blocks new posts; runnables already queued still run unless removed.
        this.cancelled = true;
    }

    @Override
    public final void remove(final Runnable runnable) {
        this.removeCallbacks(runnable);
    }
}
