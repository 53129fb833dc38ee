// Stand-in for Google's Play-services URL tile provider: downloads each tile from its URL.
package com.google.android.gms.maps.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;

public abstract class UrlTileProvider implements TileProvider {
    private final int width;
    private final int height;

    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);

    /** The downloaded tile, or null when it has no URL or cannot be fetched. */
    @Override
    public final Tile getTile(int x, int y, int zoom) {
        URL url = getTileUrl(x, y, zoom);
        // A null URL gives null here, whereas Play services returns TileProvider.NO_TILE.
        if (url == null)
            return null;
        try (InputStream in = url.openStream()) {
            return new Tile(width, height, IOUtils.toByteArray(in));
        } catch (IOException e) {
            return null;
        }
    }
}
