/*
 * Test helper that polls a condition for up to 10 seconds.
 */
package app;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds that background threads bring about. */
public class TestLooper {
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Every 20 ms it runs the main looper's pending tasks, so results that background threads
        // post there are delivered before the next check.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
    }
}
