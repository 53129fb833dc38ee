// Stand-in for Google's Play-services tile provider.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile getTile(int x, int y, int zoom);
}
