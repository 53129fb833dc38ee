/*
 * Holds static helpers that change the shared Robolectric application before a test builds an
 * activity. They register an activity for an intent action through the shadow package manager,
 * make the billing bind action unbindable, and build a GPS Location with a fixed altitude and a
 * satellites extra. Each call changes state that later activities read, so it has to run before
 * the activity that should see it.
 */
package eu.brisario.mapcam;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

/** What the tests install on the Robolectric device. */
class TestDevice {
    /**
     * The action that noStore declares unbindable.
     */
    static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /** An app activity that handles the action, such as a camera app for IMAGE_CAPTURE. */
    static void addApp(String action, String packageName, String className) {
        ComponentName component = new ComponentName(packageName, className);
        IntentFilter filter = new IntentFilter(action);
        // The default category is needed because startActivity resolves implicit intents only to
        // filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Any exception from the shadow package manager is rethrown as an AssertionError, so the
        // test fails at this call.
        try {
            // The component is added only if it is not already present, so calling this twice for
            // one class just adds a second filter.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** No store on the device: the billing service cannot be bound. */
    static void noStore() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BILLING_BIND);
    }

    /** A fresh GPS fix with satellites in its extras. */
    static Location fix(double latitude, double longitude, float accuracy) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAltitude(520);
        fix.setAccuracy(accuracy);
        // The fix is stamped with the current wall-clock time, so each call gives a fresh fix
        // rather than one at a fixed moment.
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        // The satellite count, 7, goes under the satellites key of the extras.
        extras.putInt("satellites", 7);
        fix.setExtras(extras);
        return fix;
    }
}
