// Stand-in for Google's Play-services tile overlay options.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
    TileProvider tileProvider;
    float zIndex;

    public TileOverlayOptions tileProvider(TileProvider provider) {
        tileProvider = provider;
        return this;
    }

    /** Sets the z-index. */
    public TileOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
