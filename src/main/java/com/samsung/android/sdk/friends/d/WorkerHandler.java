/*
 * Runs scheduled runnables on a background-priority thread that each instance creates for itself.
 * The schedule calls follow the same rule as the main-thread variant: the runnable comes back on
 * success, and null comes back after shutdown or a rejected post.
 */
package com.samsung.android.sdk.friends.d;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.annotation.NonNull;

public final class WorkerHandler extends Handler implements TaskScheduler {
    private final HandlerThread thread;
    private volatile boolean cancelled;

    private WorkerHandler(@NonNull final HandlerThread thread) {
        super(thread.getLooper());
        this.cancelled = false;
        this.thread = thread;
    }

    public static TaskScheduler create() {
        final HandlerThread handlerThread = new HandlerThread("ThreadHandler", Process.THREAD_PRIORITY_BACKGROUND);
        // The thread is started before the handler is built because its looper exists only once
        // the thread runs.
        handlerThread.start();
        return new WorkerHandler(handlerThread);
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
        // quitSafely lets messages that are already due run and drops later delayed ones. The
        // thread then ends, so a shut-down instance cannot be reused; create a new one.
        this.thread.quitSafely();
        this.cancelled = true;
    }

    @Override
    public final void remove(final Runnable runnable) {
        this.removeCallbacks(runnable);
    }
}
