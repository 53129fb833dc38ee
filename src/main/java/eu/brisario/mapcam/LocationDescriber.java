package eu.brisario.mapcam;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

class LocationDescriber {

    /**
     * Builds ';'-joined KEY:value pairs, for example "DID:x;A:5.0;AGE:12;PT:real;PN:gps". AGE is
     * whole seconds since the fix; DID and accuracies appear only when present.
     */
    static String describeLocation(String did, Location l) {
        StringBuilder builder = new StringBuilder();
        boolean needSeparator;
        if (did != null) {
            builder.append("DID:").append(did);
            needSeparator = true;
        } else {
            needSeparator = false;
        }
        if (l.hasAccuracy()) {
            if (needSeparator) builder.append(';');
            builder.append("A:").append(l.getAccuracy());
            needSeparator = true;
        }
        // Vertical, bearing and speed accuracy exist only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (l.hasVerticalAccuracy()) {
                if (needSeparator) builder.append(';');
                builder.append("VA:").append(l.getVerticalAccuracyMeters());
                needSeparator = true;
            }
        }
        // AGE, PT and PN are always written, so every later field can prefix ';' unconditionally.
        if (needSeparator) builder.append(';');
        builder.append("AGE:").append((System.currentTimeMillis() - l.getTime()) / 1000).append(';');
        builder.append(l.isFromMockProvider() ? "PT:mock" : "PT:real").append(';');
        builder.append("PN:").append(l.getProvider());

        if (l.hasBearing()) {
            builder.append(';').append("B:").append(l.getBearing());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (l.hasBearingAccuracy()) {
                builder.append(';').append("BA:").append(l.getBearingAccuracyDegrees());
            }
        }
        if (l.hasSpeed()) {
            builder.append(';').append("S:").append(l.getSpeed());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (l.hasSpeedAccuracy()) {
                builder.append(';').append("SA:").append(l.getSpeedAccuracyMetersPerSecond());
            }
        }
        return builder.toString();
    }

    /**
     * Same KEY:value;... format for every extra, in the bundle's key-set order. An empty bundle
     * gives "".
     */
    static String describeBundle(Bundle b) {
        if (b == null)
            return "";
        StringBuilder builder = new StringBuilder();
        boolean needSeparator = false;
        for (String key : b.keySet()) {
            if (needSeparator) {
                builder.append(';');
            } else {
                needSeparator = true;
            }
            Object value = b.get(key);
            builder.append(key).append(':').append(value == null ? "null" : value.toString());
        }
        return builder.toString();
    }
}
