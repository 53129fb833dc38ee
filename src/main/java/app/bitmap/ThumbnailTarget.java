/*
 * Keeps one thumbnail bitmap for a URI and reloads it when the requested size outgrows what was
 * loaded. requestSize records the size and, unless a load is already running, starts one through a
 * shared three-thread ParallelBitmapLoader. onBitmapReady stores the result and forwards it to the
 * wrapped callback. It then chains another load if the request grew in the meantime. The loading
 * flag keeps at most one load per target running.
 */
package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.file.FileSource;
import app.file.FileSourceFactory;

import java.io.IOException;

class ThumbnailTarget implements DrawerCallback {

    private final static ParallelBitmapLoader loader = new ParallelBitmapLoader(3);
    private final DrawerCallback callback;
    private FileSource source;
    private boolean loading = false;

    private int requestedWidth = 0;
    private int requestedHeight = 0;
    private int loadedWidth = 0;
    private int loadedHeight = 0;
    private volatile Bitmap bitmap = null;
    private volatile boolean cancelled = false;

    ThumbnailTarget(Context context, Uri uri, DrawerCallback callback) throws IOException {
        this.callback = callback;
        this.source = FileSourceFactory.getFileSource(context, uri);
    }

    /**
     * Returns false when the bitmap is smaller than the loaded box on both axes. If one axis
     * already matched the request, it reloads only when the bitmap did not fill that axis.
     * Example: loaded 200x200 with a bitmap of 200x150, then a 200x300 request. Width matched and
     * the bitmap width equals 200, so no reload happens, because width is what limits the bitmap.
     */
    private boolean needsReload() {
        if (requestedWidth > loadedWidth || requestedHeight > loadedHeight) {
            if (bitmap.getWidth() < loadedWidth && bitmap.getHeight() < loadedHeight) {
                return false;
            }
            if (loadedWidth == requestedWidth) {
                return bitmap.getWidth() != loadedWidth;
            } else if (loadedHeight == requestedHeight) {
                return bitmap.getHeight() != loadedHeight;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public synchronized void requestSize(int requestedWidth, int requestedHeight) {

        if (cancelled) {
            return;
        }

        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;

        if (!loading) {
            if (bitmap == null || needsReload()) {
                loading = true;
                loader.load(source, this.requestedWidth, this.requestedHeight, this);
            }
        }
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    void cancel() {
        cancelled = true;
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public boolean isActive() {
        return !cancelled;
    }

    @Override
    public synchronized void onBitmapReady(int requestedWidth, int requestedHeight, Bitmap bitmap) {
        if (cancelled) {
            return;
        }

        this.loadedWidth = requestedWidth;
        this.loadedHeight = requestedHeight;
        this.bitmap = bitmap;
        callback.onBitmapReady(loadedWidth, loadedHeight, this.bitmap);
        // A null bitmap never triggers a reload, which also keeps needsReload from dereferencing
        // it.
        if (bitmap != null && needsReload()) {
            loader.load(source, this.requestedWidth, this.requestedHeight, ThumbnailTarget.this);
        } else {
            this.loading = false;
        }
    }
}
