/*
 * Abstracts posting a runnable now or after a delay, cancelling it, and stopping.
 */
package com.samsung.android.sdk.friends.d;

public interface TaskScheduler {
    Runnable schedule(Runnable runnable);

    Runnable scheduleDelayed(Runnable runnable, long delay);

    void shutdown();

    void remove(Runnable runnable);
}
