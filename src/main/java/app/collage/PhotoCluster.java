package app.collage;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

class PhotoCluster {

    /**
     * GridCell defines no equals or hashCode, so a lookup needs the same cell instance.
     */
    private final Map<GridCell, Integer> counts = new HashMap<>();
    private final double scale;
    private final int columns;
    private final Uri[] uris;

    PhotoCluster(final double scale, final int columns, final Uri[] uris) {
        this.scale = scale;
        this.columns = columns;
        this.uris = uris;
    }

    void putCount(final GridCell cell, final Integer count) {
        counts.put(cell, count);
    }

    int getColumns() {
        return columns;
    }

    double getScale() {
        return scale;
    }

    /**
     * Returns the array itself, so changes made by callers show up here.
     */
    Uri[] getUris() {
        return uris;
    }

    Map<GridCell, Integer> getCounts() {
        return counts;
    }

}
