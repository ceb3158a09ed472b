/*
 * Checks SignatureChecker.verifySignature against the app's own package entry in Robolectric's
 * package manager, which the tests edit directly. With signatures set to null, nothing may be
 * posted to the main looper. With a signature made of the bytes 1, 2, 3, one task must be posted
 * between two and six seconds ahead.
 */
package com.galnotia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {

    @Test
    public void noSignatureSchedulesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        packageInfo(app).signatures = null;

        SignatureChecker.verifySignature(app);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        // A zero next-task time means the main looper has nothing queued.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** The process's end is only looked at: the main looper's clock never reaches it. */
    @Test
    public void foreignSignatureSchedulesTheEndInTwoToSixSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        packageInfo(app).signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        long now = android.os.SystemClock.uptimeMillis();

        SignatureChecker.verifySignature(app);
        // Scheduled times are uptime-based; the paused Robolectric clock does not move between now
        // and here, so the difference is the exact delay.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - now;
        assertTrue("delay " + delay, delay >= 2000 && delay <= 6000);
    }

    private static PackageInfo packageInfo(Application app) {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }
}
