/*
 * Pins the rules of LocationUtils.isBetterLocation, called as (candidate, current, max age,
 * accuracy tolerance, mock only), and of getBestLocation across the providers of a shadowed
 * LocationManager. Most cases compare against one current GPS fix at time 100000 with accuracy 50.
 * Each assert varies the time, accuracy, provider or mock flag of the candidate.
 */
package app.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {
    private static final long MAX_AGE = 20000;
    private static final float TOLERANCE = 150;

    private static Location fix(String provider, long time, float accuracy, boolean mock) {
        Location l = new Location(provider);
        l.setTime(time);
        l.setAccuracy(accuracy);
        l.setMock(mock);
        return l;
    }

    @Test
    public void betterFixRules() {
        Location best = fix("gps", 100000, 50, false);
        // A null candidate is never better, and a null current accepts any candidate when mocks
        // are not required.
        assertFalse(LocationUtils.isBetterLocation(null, best, MAX_AGE, TOLERANCE, false));
        assertTrue(LocationUtils.isBetterLocation(best, null, MAX_AGE, TOLERANCE, false));
        // A fix 30 s newer exceeds MAX_AGE and wins despite 900 m accuracy; one 30 s older loses
        // despite 5 m.
        assertTrue(LocationUtils.isBetterLocation(fix("network", 130000, 900, false), best, MAX_AGE, TOLERANCE, false));
        assertFalse(LocationUtils.isBetterLocation(fix("gps", 70000, 5, false), best, MAX_AGE, TOLERANCE, false));
        // A fix 10 s older but more accurate still wins.
        assertTrue(LocationUtils.isBetterLocation(fix("network", 90000, 40, false), best, MAX_AGE, TOLERANCE, false));
        assertTrue(LocationUtils.isBetterLocation(fix("network", 101000, 50, false), best, MAX_AGE, TOLERANCE, false));
        // A fix worse by 70, within the tolerance of 150, wins only from the same provider; one
        // worse by 200 loses.
        assertTrue(LocationUtils.isBetterLocation(fix("gps", 101000, 120, false), best, MAX_AGE, TOLERANCE, false));
        assertFalse(LocationUtils.isBetterLocation(fix("network", 101000, 120, false), best, MAX_AGE, TOLERANCE, false));
        assertFalse(LocationUtils.isBetterLocation(fix("gps", 101000, 250, false), best, MAX_AGE, TOLERANCE, false));
        // A fix that is both older and less accurate loses.
        assertFalse(LocationUtils.isBetterLocation(fix("gps", 99000, 60, false), best, MAX_AGE, TOLERANCE, false));
    }

    @Test
    public void mockOnlyRules() {
        Location real = fix("gps", 100000, 5, false);
        // In mock-only mode a real fix is refused even with nothing current. A mock fix replaces a
        // real one whatever its age or accuracy, and a real fix never replaces a mock one.
        assertFalse(LocationUtils.isBetterLocation(real, null, MAX_AGE, TOLERANCE, true));
        assertTrue(LocationUtils.isBetterLocation(fix("gps", 1000, 900, true), real, MAX_AGE, TOLERANCE, true));
        assertFalse(LocationUtils.isBetterLocation(fix("gps", 200000, 1, false), fix("gps", 1000, 900, true), MAX_AGE, TOLERANCE, true));
    }

    @Test
    public void bestLastKnownFixAcrossProviders() {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        long now = System.currentTimeMillis();
        Location gps = fix(LocationManager.GPS_PROVIDER, now, 8, false);
        Location network = fix(LocationManager.NETWORK_PROVIDER, now, 300, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        // The same pair of fixes yields the accurate GPS fix normally and the mock network fix in
        // mock-only mode.
        assertSame(gps, LocationUtils.getBestLocation(manager, MAX_AGE, TOLERANCE, false));
        assertSame(network, LocationUtils.getBestLocation(manager, MAX_AGE, TOLERANCE, true));
    }
}
