/*
 * Holds one gallery image's zoom factor and vertical offset around a drawer that does the actual
 * drawing. The fitted width and height scale the drawer's fitted size by the zoom and round it.
 * drawTo first clamps the vertical offset against the canvas, then draws at the caller's x with
 * the current offset and zoom. shiftY and scaleBy change state without bounds, so each change
 * takes effect, clamped, on the next drawTo.
 */
package eu.brisario.android.commons.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import app.bitmap.ScalableBitmapDrawer;

import java.io.IOException;

class GalleryBitmap {
    private boolean centerPending;
    private final ScalableBitmapDrawer decoder;
    private int offsetY;
    private double scale;

    GalleryBitmap(View view, Uri src, Bitmap placeholder, int loadMode) throws IOException {
        this.scale = 1.0d;
        this.offsetY = 0;
        this.decoder = new ScalableBitmapDrawer(view, src, placeholder, loadMode);
        // Only load mode 2 asks for a one-time vertical centering the first time the zoomed image
        // is taller than the canvas; otherwise the clamp below pins a tall image to its top edge.
        this.centerPending = loadMode == 2;
    }

    private int fittedHeight(int viewWidth, int viewHeight) {
        double currentScale = this.scale;
        double fitted = this.decoder.getScaledHeight(viewWidth, viewHeight);
        // Rounds half up, which holds for non-negative sizes: zoom 1.5 times a fitted 401 gives
        // 601.5, stored as 602.
        return (int) ((currentScale * fitted) + 0.5d);
    }

    int drawTo(Canvas canvas, int posX) {
        int cHeight = fittedHeight(canvas.getWidth(), canvas.getHeight());
        if (this.centerPending && cHeight > canvas.getHeight()) {
            this.centerPending = false;
            this.offsetY = (canvas.getHeight() - cHeight) / 2;
        }
        // A short image is centered, e.g. canvas 1000 and image 600 give offset 200; a tall one of
        // 1500 keeps its offset within -500 to 0 so no gap shows above or below.
        if (cHeight <= canvas.getHeight()) {
            this.offsetY = (canvas.getHeight() - cHeight) / 2;
        } else if (this.offsetY > 0) {
            this.offsetY = 0;
        } else if (this.offsetY < canvas.getHeight() - cHeight) {
            this.offsetY = canvas.getHeight() - cHeight;
        }
        return this.decoder.draw(canvas, posX, this.offsetY, this.scale);
    }

    public int getExifOrientation() {
        return this.decoder.getOrientation();
    }

    int getOffsetY() {
        return this.offsetY;
    }

    void recycle() {
        this.decoder.cancel();
    }

    double getScale() {
        return this.scale;
    }

    int fittedWidth(int viewWidth, int viewHeight) {
        double currentScale = this.scale;
        double fitted = this.decoder.getScaledWidth(viewWidth, viewHeight);
        return (int) ((currentScale * fitted) + 0.5d);
    }

    /**
     * Unclamped; the next drawTo pulls the offset back into range.
     */
    void shiftY(int dy) {
        this.offsetY += dy;
    }

    /**
     * Multiplies rather than sets; GalleryView's zoomAt keeps the product at 1 or above.
     */
    void scaleBy(double scaleBy) {
        this.scale *= scaleBy;
    }
}
