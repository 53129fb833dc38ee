/*
 * Holds a collage's scale, background colour and image URIs, plus a map from each grid cell to the
 * index of the image placed in it.
 */
package app.collage;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

class PhotoCluster {

    /**
     * GridCell does not override equals or hashCode, so cells are matched here by identity.
     */
    private final Map<GridCell, Integer> imageIndices = new HashMap<>();
    private final double scale;
    private final int backgroundColor;
    private final Uri[] uris;

    PhotoCluster(final double scale, final int backgroundColor, final Uri[] uris) {
        this.scale = scale;
        this.backgroundColor = backgroundColor;
        this.uris = uris;
    }

    void putImageIndex(final GridCell cell, final Integer imageIndex) {
        imageIndices.put(cell, imageIndex);
    }

    int getBackgroundColor() {
        return backgroundColor;
    }

    double getScale() {
        return scale;
    }

    Uri[] getUris() {
        return uris;
    }

    Map<GridCell, Integer> getImageIndices() {
        return imageIndices;
    }

}
