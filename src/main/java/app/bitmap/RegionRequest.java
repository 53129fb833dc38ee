/*
 * Immutable pair of a region rectangle and its decode sample size.
 */
package app.bitmap;

import android.graphics.Rect;

class RegionRequest {
    final Rect bounds;
    final int sampleSize;
    RegionRequest(Rect bounds, int sampleSize) {
        this.bounds = bounds;
        this.sampleSize = sampleSize;
    }
}
