// Stand-in for Google's Play-services map marker.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    public final LatLng position;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
    }

    /** Removes the marker from its map. */
    public void remove() {
        map.markers.remove(this);
    }
}
