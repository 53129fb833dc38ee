// Stand-in for Google's Play-services map polyline.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    public final List<LatLng> points;
    public final int color;
    public final float width;
    public boolean visible = true;

    public Polyline(PolylineOptions options) {
        points = options.points;
        color = options.color;
        width = options.width;
    }

    /** Shows or hides the polyline. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
