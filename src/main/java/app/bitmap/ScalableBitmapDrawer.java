/*
 * Draws an image from a file or content Uri at a given offset and zoom, honoring an orientation
 * code from 1 to 8. It draws either a whole-image preview, a sub-sampled region of the full image,
 * a fallback bitmap or a gray placeholder. The constructor starts a thread that reads orientation
 * and pixel size, stores them through setImageInfo and asks for a redraw. draw then maps the
 * visible part back into source pixels and requests tiles from a lazily created RegionBitmapLoader
 * or a ThumbnailTarget. Size state is guarded by the instance lock, while cancelled and
 * regionDecoder are volatile for the background threads.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;

import app.io.LocationReader;
import app.math.IntMath;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Registered with its ThumbnailTarget as that loader's DrawerCallback.
 */
public class ScalableBitmapDrawer implements DrawerCallback
{
    private final View view;
    /**
     * Set by the first draw that needs region decoding and only touched inside draw's synchronized
     * block, so at most one decoder thread is started.
     */
    private boolean decoderStarted = false;

    private final Uri uri;
    private final Bitmap fallbackBitmap;
    /**
     * Selects the rule in computeScale: 0 fits without enlarging, 2 fills, and 1 or any other
     * value fits.
     */
    private final int fitMode;

    /**
     * Stays null when uri is null; imageWidth then never becomes positive, so draw never reaches
     * the preview request.
     */
    private ThumbnailTarget loader;
    /**
     * Written by the decoder thread and read by draw and cancel on other threads, hence volatile;
     * stays null if creating the decoder throws.
     */
    private volatile RegionBitmapLoader regionDecoder = null;

    /**
     * Reused by every draw call instead of being allocated per frame; only touched under the
     * instance lock.
     */
    private final Matrix matrix = new Matrix();
    private final Rect sourceRegion = new Rect();
    private final Paint paint = new Paint();
    private final Rect visibleRect = new Rect();

    /**
     * Raw, unrotated pixel size; both stay 0 until the background thread reports them, and each
     * path that scales by them first checks that both are positive.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Values 5 to 8 swap width and height. Defaults to 1 and is only replaced by a value already
     * clamped into 1 to 8.
     */
    private int orientation = 1;

    /**
     * Polled by the background threads between blocking steps and reported through isActive; once
     * set it is never cleared.
     */
    private volatile boolean cancelled = false;

    /**
     * With a null uri only the paint is set up and the drawer relies on fallbackBitmap alone;
     * otherwise it returns right after starting the metadata thread, so sizes are still unknown at
     * that point.
     */
    public ScalableBitmapDrawer(final View view, final Uri uri, final Bitmap fallbackBitmap, final int fitMode) throws IOException
    {
        this.view = view;
        this.uri = uri;
        this.fallbackBitmap = fallbackBitmap;
        this.fitMode = fitMode;

        // Half-transparent gray fill for the placeholder rectangle shown when no bitmap is
        // available.
        paint.setColor(Color.argb(128, 128, 128, 128));
        paint.setStyle(Paint.Style.FILL);

        if(uri == null) {
            return;
        }

        loader = new ThumbnailTarget(view.getContext(), uri, this);

        Thread thread = new Thread("BitmapDrawer")
        {
            @Override
            public void run()
            {
                String scheme = uri.getScheme();
                // Other schemes are skipped, so their sizes stay 0 and draw can only show the
                // fallback bitmap or nothing.
                if(scheme.equals("file") || scheme.equals("content")) {
                    InputStream stream = null;
                    try {
                        stream = new BufferedInputStream(view.getContext().getContentResolver().openInputStream(uri));
                    } catch(FileNotFoundException e) {
                        // A missing source ends the thread quietly; the drawer keeps behaving as
                        // if no size were known.
                        return;
                    }

                    // Each cancellation check closes whatever was just opened before leaving the
                    // thread.
                    if(cancelled) {
                        try {
                            stream.close();
                        } catch(IOException e) {
                        }
                        return;
                    }

                    Integer orientation = null;
                    try {
                        // A missing or out-of-range value, or a read error, becomes 1, so the
                        // later orientation switches always get a code they handle.
                        orientation = LocationReader.readOrientation(stream);
                        if(orientation == null || orientation < 1 || orientation > 8) {
                            orientation = 1;
                        }
                    } catch(IOException e) {
                        orientation = 1;
                    }

                    // The size probe below opens its own descriptor, so this stream is closed here
                    // whatever the orientation read returned.
                    try {
                        stream.close();
                    } catch(IOException e) {
                    }

                    if(cancelled) {
                        return;
                    }

                    ParcelFileDescriptor parcelDescriptor = null;
                    try {
                        parcelDescriptor = view.getContext().getContentResolver().openFileDescriptor(uri, "r");
                    } catch(FileNotFoundException e) {
                        return;
                    }

                    if(cancelled) {
                        try {
                            parcelDescriptor.close();
                        } catch(IOException e) {
                        }
                        return;
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the bounds are decoded, filling outWidth and outHeight without
                    // allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(parcelDescriptor.getFileDescriptor(), null, options);

                    try {
                        parcelDescriptor.close();
                    } catch(IOException e) {
                    }

                    if(cancelled) {
                        return;
                    }

                    // Size and orientation are stored together under the lock; postInvalidate,
                    // callable off the UI thread, then schedules a draw that can use them.
                    ScalableBitmapDrawer.this.setImageInfo(options.outWidth, options.outHeight, orientation);
                    view.postInvalidate();
                }
            }
        };

        thread.start();
    }

    /**
     * Height as displayed: codes 5 to 8 turn the image a quarter, so the raw width becomes the
     * displayed height. Example: 4000x3000 with code 6 gives 4000.
     */
    private synchronized int getOrientedHeight()
    {
        if(this.orientation < 5) {
            return this.imageHeight;
        } else {
            return this.imageWidth;
        }
    }

    private synchronized int getOrientedWidth()
    {
        if(this.orientation < 5) {
            return this.imageWidth;
        } else {
            return this.imageHeight;
        }
    }

    /**
     * Width the image takes inside a width x height box at zoom 1, using the oriented size when
     * known, else the fallback bitmap, else the box itself. Example in fit mode 1: oriented
     * 3000x4000 in 1080x1920 gives min(0.36, 0.48) = 0.36 and a width of 1080.
     */
    public synchronized int getScaledWidth(int width, int height)
    {
        if(this.imageWidth > 0 && this.imageHeight > 0) {
            double ratio = this.computeScale(this.getOrientedWidth(), this.getOrientedHeight(), width, height);
            return (int)(this.getOrientedWidth() * ratio);
        } else if(this.fallbackBitmap != null) {
            double ratio = this.computeScale(this.fallbackBitmap.getWidth(), this.fallbackBitmap.getHeight(), width, height);
            return (int)(this.fallbackBitmap.getWidth() * ratio);
        } else {
            return width;
        }
    }

    /**
     * Same choice of source as getScaledWidth; with its example the height is 4000 x 0.36 = 1440.
     */
    public synchronized int getScaledHeight(int width, int height)
    {
        if(this.imageWidth > 0 && this.imageHeight > 0) {
            double ratio = this.computeScale(this.getOrientedWidth(), this.getOrientedHeight(), width, height);
            return (int)(this.getOrientedHeight() * ratio);
        } else if(this.fallbackBitmap != null) {
            double ratio = this.computeScale(this.fallbackBitmap.getWidth(), this.fallbackBitmap.getHeight(), width, height);
            return (int)(this.fallbackBitmap.getHeight() * ratio);
        } else {
            return height;
        }
    }

    /**
     * Read without the lock; returns 1 until the background thread has stored a value.
     */
    public int getOrientation()
    {
        return this.orientation;
    }

    /**
     * Ratio mapping an image size onto a screen size. Example, 4000x3000 on 1000x1000: fitting
     * gives min(0.25, 0.333) = 0.25 and filling gives 0.333. Mode 0 caps at 1.0, so a 500x400
     * image on 1000x1000 stays at 1.0 instead of 2.0.
     */
    private double computeScale(int imageWidth, int imageHeight, int screenWidth, int screenHeight)
    {
        switch(this.fitMode) {
            case 0: {
                double ratio = Math.min((double) screenWidth / (double) imageWidth, (double) screenHeight / (double) imageHeight);
                if(ratio > 1.0) {
                    ratio = 1.0;
                }
                return ratio;
            }
            case 2: {
                return Math.max((double) screenWidth / (double) imageWidth, (double) screenHeight / (double) imageHeight);
            }
            case 1:
            default: {
                return Math.min((double) screenWidth / (double) imageWidth, (double) screenHeight / (double) imageHeight);
            }
        }
    }

    private synchronized void setImageInfo(int width, int height, int orientation)
    {
        this.imageWidth = width;
        this.imageHeight = height;
        this.orientation = orientation;
    }

    /**
     * Becomes false after cancel, so holders of this callback can tell the drawer is no longer
     * wanted.
     */
    @Override
    public boolean isActive()
    {
        return !this.cancelled;
    }

    /**
     * The flag is set before the helpers are cancelled, so a decoder thread that stores its
     * decoder after this call still sees the flag and cancels that decoder itself.
     */
    public void cancel()
    {
        this.cancelled = true;
        if(this.loader != null) {
            this.loader.cancel();
        }
        if(this.regionDecoder != null) {
            this.regionDecoder.cancel();
        }
    }

    /**
     * Draws the image with its top-left at (left, top), scaled by the fit ratio times zoom, and
     * reports what happened: 0 preview, 1 region tile, 2 gray placeholder, 3 or 4 nothing because
     * the image lies off the canvas vertically or horizontally, 5 fallback bitmap, -1 nothing at
     * all. The lock is held for the whole call, so a size update never lands mid-frame.
     */
    public int draw(Canvas canvas, int left, int top, double zoom)
    {
        synchronized(this) {
            // Check if the image's dimensions are known.
            if(this.imageWidth > 0 && this.imageHeight > 0) {
                // Compute the scale the image's oriented dimensions, including the user's zoom.
                // This scale is relative to the full dimensions of the original image.
                double ratio = computeScale(this.getOrientedWidth(), this.getOrientedHeight(), canvas.getWidth(), canvas.getHeight()) * zoom;
                // Since orientation can be 5, 6, 7, or 8, indicating a vertical orientation, and
                // the scale is computed using the oriented width and height, the full dimensions
                // involve swapping the width and height when the orientation is greater than 4.
                int fullWidth = (int) (0.5 + this.getOrientedWidth() * ratio);
                // Adding 0.5 before the int cast rounds to nearest. Example: oriented 3000x4000
                // with fit 0.36 and zoom 2 gives ratio 0.72 and a full size of 2160x2880.
                int fullHeight = (int) (0.5 + this.getOrientedHeight() * ratio);
                // Compute the portion of the image visible in the view.
                this.visibleRect.left = left < 0 ? -left : 0;
                // visibleRect is in scaled image coordinates, not canvas ones. Example: fullWidth
                // 2000, left -500, canvas 1080: the left edge is 500, and since -500 + 2000 >=
                // 1080 the right edge is 1080 + 500 = 1580, a 1080-pixel strip.
                if(left + fullWidth < canvas.getWidth()) {
                    this.visibleRect.right = fullWidth;
                } else {
                    this.visibleRect.right = canvas.getWidth() - left;
                }
                // If this portion of the image isn't visible, stop processing right here and return.
                if(this.visibleRect.width() <= 0) {
                    // Returning before any tile request means an image lying fully off the canvas
                    // asks for no preview or region.
                    return 4;
                }
                this.visibleRect.top = top < 0 ? -top : 0;
                if(top + fullHeight < canvas.getHeight()) {
                    this.visibleRect.bottom = fullHeight;
                } else {
                    this.visibleRect.bottom = canvas.getHeight() - top;
                }
                // If this portion of the image isn't visible, stop processing right here and return.
                if(this.visibleRect.height() <= 0) {
                    return 3;
                }
                // Compute a maximum size based on the orientation.
                int maxWidth;
                int maxHeight;
                // maxWidth and maxHeight are in the tile's unrotated frame, so for codes 5 to 8
                // the canvas height and width trade places.
                if(orientation < 5) {
                    maxWidth = Math.min(canvas.getWidth(), canvas.getMaximumBitmapWidth());
                    maxHeight = Math.min(canvas.getHeight(), canvas.getMaximumBitmapHeight());
                } else {
                    maxWidth = Math.min(canvas.getHeight(), canvas.getMaximumBitmapHeight());
                    maxHeight = Math.min(canvas.getWidth(), canvas.getMaximumBitmapWidth());
                }

                // If a single bitmap can't be created to show the entire image within the maximum size...
                Bitmap tile = null;
                boolean drawingRegion = false;
                // For codes 5 to 8 the unrotated limits are compared with the displayed size the
                // other way round; in effect a region is used once the zoomed image exceeds the
                // canvas or the largest bitmap in either direction.
                if(orientation < 5 ? (maxWidth < fullWidth || maxHeight < fullHeight) : (maxWidth < fullHeight || maxHeight < fullWidth)) {
                    drawingRegion = true;
                    // Check if the region decoder hasn't been started...
                    if(this.uri != null) {
                        // The first draw needing a region only starts the decoder and, with tile
                        // still null, falls through to the preview; the decoder thread's
                        // postInvalidate brings a later draw back here with regionDecoder set.
                        if(!this.decoderStarted) {
                            // Record that it is started.
                            this.decoderStarted = true;
                            // Create a thread to create the decoder, then trigger a redraw.
                            Thread thread = new Thread("BitmapDrawer")
                            {
                                @Override
                                public void run()
                                {
                                    try {
                                        regionDecoder = new RegionBitmapLoader(view, uri);
                                        // A cancel that ran before the store missed this decoder.
                                        if(cancelled) {
                                            regionDecoder.cancel();
                                        }
                                    } catch(IOException e) {
                                        // decoderStarted stays true after a failure, so later
                                        // draws never retry and keep using the preview.
                                        regionDecoder = null;
                                    }

                                    view.postInvalidate();
                                }
                            };

                            thread.start();
                        } else if(this.regionDecoder != null) {
                            // Compute the horizontal bounds of the source region.
                            switch(orientation) {
                                case 1:
                                case 4: {
                                    // Scale by a factor of the original image size (rather than the scaled size.)
                                    this.sourceRegion.left = (int) (0.5 + this.visibleRect.left / ratio);
                                    this.sourceRegion.right = (int) (0.5 + this.visibleRect.right / ratio);
                                    break;
                                }
                                case 2:
                                case 3: {
                                    this.sourceRegion.left = (int) (0.5 + (fullWidth - this.visibleRect.right) / ratio);
                                    this.sourceRegion.right = (int) (0.5 + (fullWidth - this.visibleRect.left) / ratio);
                                    break;
                                }
                                // For codes 5 to 8 the source x axis lies along the screen's
                                // vertical, so it comes from the strip's top and bottom.
                                case 5:
                                case 6: {
                                    this.sourceRegion.left = (int) (0.5 + this.visibleRect.top / ratio);
                                    this.sourceRegion.right = (int) (0.5 + this.visibleRect.bottom / ratio);
                                    break;
                                }
                                case 7:
                                case 8: {
                                    this.sourceRegion.left = (int) (0.5 + (fullHeight - this.visibleRect.bottom) / ratio);
                                    this.sourceRegion.right = (int) (0.5 + (fullHeight - this.visibleRect.top) / ratio);
                                    break;
                                }
                            }
                            // Compute the vertical bounds of the source region.
                            switch(orientation) {
                                case 1:
                                case 2: {
                                    // Scale by a factor of the original image size (rather than the scaled size.)
                                    this.sourceRegion.top = (int) (0.5 + this.visibleRect.top / ratio);
                                    this.sourceRegion.bottom = (int) (0.5 + this.visibleRect.bottom / ratio);
                                    break;
                                }
                                case 3:
                                case 4: {
                                    this.sourceRegion.top = (int) (0.5 + (fullHeight - this.visibleRect.bottom) / ratio);
                                    this.sourceRegion.bottom = (int) (0.5 + (fullHeight - this.visibleRect.top) / ratio);
                                    break;
                                }
                                // Likewise, for these codes the source y axis lies along the
                                // screen's horizontal.
                                case 5:
                                case 8: {
                                    this.sourceRegion.top = (int) (0.5 + this.visibleRect.left / ratio);
                                    this.sourceRegion.bottom = (int) (0.5 + this.visibleRect.right / ratio);
                                    break;
                                }
                                case 6:
                                case 7: {
                                    this.sourceRegion.top = (int) (0.5 + (fullWidth - this.visibleRect.right) / ratio);
                                    this.sourceRegion.bottom = (int) (0.5 + (fullWidth - this.visibleRect.left) / ratio);
                                    break;
                                }
                            }
                            // Rounding can leave an empty region for a very thin strip; then
                            // nothing is requested and the preview is drawn.
                            if(this.sourceRegion.width() > 0 && this.sourceRegion.height() > 0) {
                                // The canvas passed to this draw() method is oriented upright, but the
                                // region bitmaps it must use are not, necessitating this check.
                                int factor;
                                if(orientation < 5) {
                                    // Integer division gives how many whole times the region
                                    // exceeds the canvas along its tighter side. Example: a
                                    // 4000x3000 region on a 1000x1000 canvas gives min(4, 3) = 3.
                                    factor = Math.min(this.sourceRegion.width() / canvas.getWidth(), this.sourceRegion.height() / canvas.getHeight());
                                } else {
                                    factor = Math.min(this.sourceRegion.height() / canvas.getWidth(), this.sourceRegion.width() / canvas.getHeight());
                                }

                                // A region smaller than the canvas gives 0, raised to 1 so the
                                // shift below starts from full resolution.
                                if(factor < 1) {
                                    factor = 1;
                                }
                                // Convert to a power of two.
                                int pow2 = 1 << IntMath.ceilLog2(factor);
                                // Check if a larger sampling is necessary, then increase the sample size
                                while(this.sourceRegion.width() / pow2 > canvas.getMaximumBitmapWidth() || this.sourceRegion.height() / pow2 > canvas.getMaximumBitmapHeight()) {
                                    pow2 *= 2;
                                }
                                // Request a tile from the decoder.
                                tile = this.regionDecoder.requestRegion(this.sourceRegion, pow2);
                                // Adjust the scale by the factor that the region was sub-sampled.
                                if(tile != null) {
                                    // Each tile pixel now stands for pow2 source pixels. Example:
                                    // ratio 0.25 with pow2 4 becomes 1.0, drawing the tile pixel
                                    // for pixel.
                                    ratio *= pow2;
                                }
                            }
                        }
                    }
                }
                // If no tile yet, fall back to a scaled image from the original thumbnail...
                if(tile == null) {
                    drawingRegion = false;
                    // Request a tile from the loader.
                    this.loader.requestSize(maxWidth, maxHeight);
                    tile = this.loader.getBitmap();
                    // Adjust the ratio to account for the preview size not necessarily matching the full size.
                    if(tile != null) {
                        // The preview keeps the unrotated proportions, so the longer raw side
                        // gives the correction. Example: a 4000x3000 image with a 1000x750 preview
                        // turns ratio 0.25 into 0.25 x 4000 / 1000 = 1.0.
                        if(this.imageWidth > this.imageHeight) {
                            ratio = ratio * this.imageWidth / tile.getWidth();
                        } else {
                            ratio = ratio * this.imageHeight / tile.getHeight();
                        }
                    }
                }
                // Check if there is a tile bitmap to display.
                if(tile != null) {
                    // Orient and scale the tile according to the image orientation.
                    switch(this.orientation) {
                        case 1: {
                            this.matrix.setRotate(0);
                            this.matrix.postScale((float) ratio, (float) ratio);
                            break;
                        }
                        case 2: {
                            this.matrix.setRotate(0);
                            this.matrix.postTranslate(-tile.getWidth(), 0);
                            this.matrix.postScale((float) -ratio, (float) ratio);
                            break;
                        }
                        case 3: {
                            this.matrix.setRotate(180);
                            this.matrix.postTranslate(tile.getWidth(), tile.getHeight());
                            this.matrix.postScale((float) ratio, (float) ratio);
                            break;
                        }
                        case 4: {
                            this.matrix.setRotate(180);
                            this.matrix.postTranslate(0, tile.getHeight());
                            this.matrix.postScale((float) -ratio, (float) ratio);
                            break;
                        }
                        case 5: {
                            this.matrix.setRotate(90);
                            this.matrix.postScale((float) -ratio, (float) ratio);
                            break;
                        }
                        case 6: {
                            this.matrix.setRotate(90);
                            this.matrix.postTranslate(tile.getHeight(), 0);
                            this.matrix.postScale((float) ratio, (float) ratio);
                            break;
                        }
                        case 7: {
                            this.matrix.setRotate(270);
                            this.matrix.postTranslate(-tile.getHeight(), tile.getWidth());
                            this.matrix.postScale((float) -ratio, (float) ratio);
                            break;
                        }
                        case 8: {
                            this.matrix.setRotate(270);
                            this.matrix.postTranslate(0, tile.getWidth());
                            this.matrix.postScale((float) ratio, (float) ratio);
                            break;
                        }
                    }
                    // Check if this is a full-resolution region bitmap, or just a scaled bitmap.
                    if(drawingRegion) {
                        // Adjust the bitmap's offset to ensure it displays within the view.
                        this.matrix.postTranslate(left < 0 ? 0 : left, top < 0 ? 0 : top);
                        // Draw the bitmap.
                        canvas.drawBitmap(tile, this.matrix, null);
                        return 1;
                    } else {
                        // For a simple scaled bitmap, offset it by the unclamped position.
                        this.matrix.postTranslate(left, top);
                        canvas.drawBitmap(tile, this.matrix, null);
                        return 0;
                    }
                }
                // Draw a gray rectangle showing where the image would be if it was visible.
                if(this.fallbackBitmap == null) {
                    canvas.drawRect(left, top, left + fullWidth, top + fullHeight, this.paint);
                    return 2;
                }
            }

            // Check if a fallback bitmap is available.
            if(this.fallbackBitmap != null) {
                // Draw the fallback bitmap onscreen.
                double ratio = computeScale(this.fallbackBitmap.getWidth(), this.fallbackBitmap.getHeight(), canvas.getWidth(), canvas.getHeight()) * zoom;

                this.matrix.setRotate(0);
                this.matrix.postScale((float) ratio, (float) ratio);
                this.matrix.postTranslate(left, top);
                canvas.drawBitmap(this.fallbackBitmap, this.matrix, null);
                return 5;
            }
        }

        // Reached only when the sizes are unknown and there is no fallback bitmap.
        return -1;
    }

    /**
     * Ignores its arguments and only schedules a redraw; the next draw asks loader.getBitmap
     * again.
     */
    @Override
    public void onBitmapReady(int width, int height, Bitmap bitmap)
    {
        this.view.postInvalidate();
    }
}
