/*
 * Compares the status code from h.c with zero. When the code is nonzero, it shows the dialog that
 * h.a builds from that code, the activity and the request code. It returns whether the status was
 * zero.
 */
package app.utils;

import android.app.Activity;

import c.d.a.a.b.h;

/**
 * Checks for Google Play Services availability.
 */
public class PlayServicesCheck {
    /**
     *  Checks to make sure that the device has Google Play Services available.
     *  Shows an error dialog otherwise.
     *  @param activity Current activity.
     *  @param requestCode Request code for the activity start.
     *  @return <tt>true</tt> when Play Services are available,
     *  <tt>false</tt> otherwise.
     */
    public static boolean checkPlayServices(final Activity activity,
            final int requestCode) {
        int resultCode = h.c(activity.getApplicationContext());
        // 0 means success
        if (resultCode == 0) {
            return true;
        }

        // Only reached for a nonzero code, and the dialog is shown before false is returned.
        h.a(resultCode, activity, requestCode).show();
        return false;
    }
}
