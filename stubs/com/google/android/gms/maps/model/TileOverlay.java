// Stand-in for Google's Play-services tile overlay.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class TileOverlay {
    private final GoogleMap map;
    public final TileProvider tileProvider;
    public final float zIndex;

    public TileOverlay(GoogleMap map, TileOverlayOptions options) {
        this.map = map;
        tileProvider = options.tileProvider;
        zIndex = options.zIndex;
    }

    /** Removes the overlay from its map. */
    public void remove() {
        map.tileOverlays.remove(this);
    }
}
