// Stand-in for Google's Play-services polyline options.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;
    float width = 10.0f;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    /** Sets the colour. */
    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    /** Sets the width in pixels. */
    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }
}
