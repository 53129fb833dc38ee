/*
 * Builds compact, semicolon-separated key:value strings from a Location and from a Bundle of
 * extras. describeLocation writes the optional device id and accuracy fields first, then always
 * age, mock flag and provider, then optional bearing and speed fields. describeBundle flattens
 * every entry of the bundle.
 */
package eu.brisario.mapcam;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

class LocationDescriber {

    static String describeLocation(String deviceId, Location location) {
        StringBuilder builder = new StringBuilder();
        boolean needSeparator;
        if (deviceId != null) {
            builder.append("DID:").append(deviceId);
            needSeparator = true;
        } else {
            needSeparator = false;
        }
        // needSeparator records whether anything has been written yet, so the string never starts
        // with ';'. With no device id and accuracy 5.0, the output begins "A:5.0;AGE:".
        if (location.hasAccuracy()) {
            if (needSeparator) builder.append(';');
            builder.append("A:").append(location.getAccuracy());
            needSeparator = true;
        }
        // The vertical, bearing and speed accuracy getters exist only from API 26 (O), so older
        // devices omit those fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasVerticalAccuracy()) {
                if (needSeparator) builder.append(';');
                builder.append("VA:").append(location.getVerticalAccuracyMeters());
                needSeparator = true;
            }
        }
        if (needSeparator) builder.append(';');
        // Age is whole seconds since the fix time, truncated: a fix that is 12,700 ms old gives
        // AGE:12.
        builder.append("AGE:").append((System.currentTimeMillis() - location.getTime()) / 1000).append(';');
        builder.append(location.isFromMockProvider() ? "PT:mock" : "PT:real").append(';');
        builder.append("PN:").append(location.getProvider());

        // Every field from here on follows the provider entry, so each one is prefixed with ';'
        // unconditionally.
        if (location.hasBearing()) {
            builder.append(';').append("B:").append(location.getBearing());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasBearingAccuracy()) {
                builder.append(';').append("BA:").append(location.getBearingAccuracyDegrees());
            }
        }
        if (location.hasSpeed()) {
            builder.append(';').append("S:").append(location.getSpeed());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (location.hasSpeedAccuracy()) {
                builder.append(';').append("SA:").append(location.getSpeedAccuracyMetersPerSecond());
            }
        }
        return builder.toString();
    }

    static String describeBundle(Bundle b) {
        if (b == null)
            return "";
        StringBuilder builder = new StringBuilder();
        boolean needSeparator = false;
        // Entries appear in the order keySet returns them, joined by ';'. Null values are written
        // as "null", and an empty bundle gives an empty string.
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
