/*
 * Decodes rectangular regions of one large image on its own thread, so a view can draw zoomed
 * parts without loading the whole image. The constructor builds a BitmapRegionDecoder and starts
 * the thread. requestRegion, called by the view, returns the cached bitmap when bounds and sample
 * size match the last result; otherwise it queues a request. run decodes that request, stores it
 * through storeResult and invalidates the view, so a later requestRegion call finds the match. The
 * two synchronized methods guard cachedBitmap and lastRequest between the threads.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;

import app.utils.SmbCredentials;
import d.a.a.a.client.MapClientRegistry;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2Base;
import com.dropbox.core.v2.files.FileMetadata;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class RegionBitmapLoader implements Runnable {

    /**
     * Capacity one: only the newest pending request is kept, since requestRegion removes any older
     * one before offering.
     */
    private final BlockingQueue<RegionRequest> requestQueue = new ArrayBlockingQueue<RegionRequest>(1);
    private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private final BitmapRegionDecoder regionDecoder;
    /**
     * Held weakly so the loader does not keep the view alive; the decode loop ends once the view
     * is collected.
     */
    private final WeakReference<View> viewRef;
    private Bitmap cachedBitmap = null;
    private RegionRequest lastRequest;

    /**
     * Written by cancel on another thread and read by the loop, hence volatile. It is checked both
     * before and after each decode, so no result is stored after cancelling.
     */
    private volatile boolean cancelled = false;

    /**
     * Picks how to open the image by URI scheme, closes the source whether or not the region
     * decoder is built, and starts the decode thread last.
     */
    RegionBitmapLoader(View view, Uri uri) throws IOException {
        this.viewRef = new WeakReference<>(view);

        if (uri.getScheme().equals("smb")) {

            final NtlmPasswordAuthentication credentials = SmbCredentials.loadCredentials(view.getContext(), uri, SmbCredentials.combineKeys(view.getContext()));
            final SmbFile smbFile = new SmbFile(uri.toString(), credentials);
            final InputStream bi = new BufferedInputStream(new SmbFileInputStream(smbFile));
            try {
                regionDecoder = BitmapRegionDecoder.newInstance(bi, false);
            } finally {
                try {
                    bi.close();
                } catch (IOException e) {
                }
            }

        } else if (uri.getScheme().equals("dbx")) {

            final DbxClientV2Base dbxClient = MapClientRegistry.getClient(uri.getAuthority());

            final DbxDownloader<FileMetadata> dfr;
            try {
                dfr = dbxClient.files().download(uri.getPath());
            } catch (DbxException e) {
                Log.d("BitmapViewRegionDecoder", e.getLocalizedMessage());
                // On a download failure the decoder stays null, and the constructor returns before
                // the decode thread is started.
                regionDecoder = null;
                return;
            }

            final InputStream bi = new BufferedInputStream(dfr.getInputStream());
            try {
                regionDecoder = BitmapRegionDecoder.newInstance(bi, false);
            } finally {
                try {
                    bi.close();
                } catch (IOException ignored) {
                }
                dfr.close();
            }

        } else {

            final ParcelFileDescriptor fd = view.getContext().getContentResolver().openFileDescriptor(uri, "r");
            try {
                regionDecoder = BitmapRegionDecoder.newInstance(fd.getFileDescriptor(), false);
            } finally {
                try {
                    fd.close();
                } catch (IOException e) {
                }
            }
        }

        final Thread thread = new Thread(this, "BitmapViewRegionDecoder");
        thread.start();
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {

        while (viewRef.get() != null && !cancelled) {

            final RegionRequest request;
            try {
                // A timed poll, rather than take, lets the loop recheck the view reference and the
                // cancelled flag at least every 100 ms.
                request = requestQueue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                break;
            }
            if (request == null) {
                continue;
            }
            if (cancelled) {
                break;
            }

            // decodeOptions is only used on this thread, so reusing it across requests needs no
            // locking.
            decodeOptions.inSampleSize = request.sampleSize;
            final Bitmap bitmap;
            try {
                // A null result, an IllegalArgumentException such as bounds outside the image, or
                // an OutOfMemoryError drops that request, and the loop waits for the next one.
                bitmap = regionDecoder.decodeRegion(request.bounds, decodeOptions);
                if (bitmap == null) {
                    continue;
                }
            } catch (IllegalArgumentException e) {
                continue;
            } catch (OutOfMemoryError e) {
                Log.d("BitmapViewRegionDecoder", "Out of memory. " + e.getLocalizedMessage());
                continue;
            }
            if (cancelled) {
                break;
            }

            storeResult(request, bitmap);

            final View view = viewRef.get();
            if (view != null) {
                // postInvalidate is used because this is not the UI thread; the view redraws and
                // can then pick up the cached result.
                view.postInvalidate();
            }

        }

        // Cleanup runs on the decode thread after the loop ends, freeing the cached bitmap and the
        // native decoder.
        requestQueue.clear();
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (regionDecoder != null) {
            regionDecoder.recycle();
        }
    }

    public synchronized Bitmap requestRegion(Rect bounds, int sampleSize) {

        if (cachedBitmap != null) {
            // Rect.equals compares edge coordinates, so a different Rect with the same edges
            // counts as a match.
            if (lastRequest.bounds.equals(bounds) && lastRequest.sampleSize == sampleSize) {
                return cachedBitmap;
            } else {
                // A mismatch recycles the old bitmap at once, so callers must not keep drawing a
                // previous result after a new request.
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
        }
        // Removes any waiting request, so offer on the one-slot queue succeeds and the newest
        // request wins.
        requestQueue.poll();

        // The bounds are copied so that later changes to the caller's Rect cannot alter a queued
        // request.
        final RegionRequest request = new RegionRequest(new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom), sampleSize);
        requestQueue.offer(request);

        // null means not ready yet; the bitmap comes back from a later call once the decode thread
        // has stored it.
        return null;
    }

    private synchronized void storeResult(RegionRequest request, Bitmap bitmap) {
        lastRequest = request;
        cachedBitmap = bitmap;
    }

}
