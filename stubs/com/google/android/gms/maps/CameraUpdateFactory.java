// Stand-in for Google's Play-services camera update factory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return current -> position;
    }

    /** Centres on the bounds, keeping zoom, tilt and bearing. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int width, int height, int padding) {
        // Keeps zoom and ignores size and padding; the Maps SDK zooms to fit the bounds.
        final LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return current -> new CameraPosition(centre, current.zoom, current.tilt, current.bearing);
    }
}
