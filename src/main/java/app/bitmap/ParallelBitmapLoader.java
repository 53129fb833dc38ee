/*
 * Decodes bitmaps scaled to fit a requested box on a fixed pool of worker threads, and hands each
 * result, or null on failure, to a DrawerCallback. load picks the path by source type: file and
 * content URI sources decode through a file descriptor, and others through a buffered stream that
 * is read twice, once for bounds and once for pixels. Each task checks callback.isActive() before
 * doing work, so cancelled targets cost little. Every callback call carries the requested width
 * and height alongside the bitmap.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import app.file.ContentUriSource;
import app.file.FileSource;
import app.file.FileUriSource;
import app.threads.NamedThreadFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ParallelBitmapLoader {

    private ExecutorService executor = null;

    /**
     * threadCount bounds how many decodes run at once; further tasks wait in the pool's queue.
     */
    public ParallelBitmapLoader(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount, new NamedThreadFactory("ParallelBitmapLoader"));
    }


    private void loadWithFileDescriptor(final FileSource source, final int maxWidth, final int maxHeight, final DrawerCallback callback) {

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!callback.isActive()) {
                    return;
                }
                Bitmap bitmap = null;
                ParcelFileDescriptor parcelFileDescriptor = null;
                // The target box shrinks on each OutOfMemoryError. For an 800x600 request,
                // divisors 1, 2 and 3 give 800x600, 400x300 and 266x200.
                int divisor = 1;
                try {
                    parcelFileDescriptor = source.openFileDescriptor();
                } catch (IOException e) {
                    callback.onBitmapReady(maxWidth, maxHeight, null);
                    return;
                }
                do {
                    try {
                        bitmap = BitmapDecoder.loadScaledDescriptor(parcelFileDescriptor.getFileDescriptor(), maxWidth / divisor, maxHeight / divisor);
                        break;
                    } catch (OutOfMemoryError ignored) {
                        ++divisor;
                    }
                } while (true);
                try {
                    parcelFileDescriptor.close();
                } catch (IOException ignored) {
                }
                // The original maxWidth and maxHeight are reported even when the divisor shrank
                // the decoded box.
                callback.onBitmapReady(maxWidth, maxHeight, bitmap);
            }
        });
    }

    private void loadWithStream(final FileSource source, final int maxWidth, final int maxHeight, final DrawerCallback callback) {

        executor.execute(new Runnable() {

            @Override
            public void run() {

                if (!callback.isActive()) {
                    return;
                }

                BufferedInputStream bi = null;

                try {
                    bi = new BufferedInputStream(source.openInputStream());
                } catch (IOException e) {
                    callback.onBitmapReady(maxWidth, maxHeight, null);
                    return;
                }

                // The mark lets reset undo the bounds pass, so the same stream feeds the full
                // decode. If the header read goes past 65536 bytes, reset throws and the stream is
                // reopened below.
                bi.mark(65536);

                // Checked again before the bounds pass; the stream is closed before returning.
                if (!callback.isActive()) {
                    try {
                        bi.close();
                    } catch (IOException e) {
                    }
                    return;
                }

                final BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(bi, null, o);

                boolean rewinding = true;
                try {
                    bi.reset();
                } catch (IOException e) {
                    rewinding = false;
                }

                if (!rewinding) {

                    try {
                        bi.close();
                    } catch (IOException e) {}

                    try {
                        bi = new BufferedInputStream(source.openInputStream());
                    } catch (IOException e) {
                        callback.onBitmapReady(maxWidth, maxHeight, null);
                        return;
                    }
                }


                if (!callback.isActive()) {
                    try {
                        bi.close();
                    } catch (IOException e) {}
                    return;
                }


                o.inJustDecodeBounds = false;

                // Uses outWidth and outHeight from the bounds pass. Under the non-power-of-two
                // rule, a 4000x3000 image fitted into 1000x1000 gives min(4, 3) = 3.
                BitmapDecoder.calculateSampleSize(o, maxWidth, maxHeight, false);

                final Bitmap bitmap;
                final Bitmap sampledBitmap = BitmapFactory.decodeStream(bi, null, o);
                if (sampledBitmap != null) {
                    // Sampling only gets near the box, so scaleBitmap then fits it inside the box
                    // while keeping the aspect ratio. The sampled copy is recycled when a new
                    // bitmap was made.
                    final Bitmap scaledBitmap = BitmapDecoder.scaleBitmap(sampledBitmap, maxWidth, maxHeight);
                    if (sampledBitmap != scaledBitmap) {
                        sampledBitmap.recycle();
                    }

                    bitmap = scaledBitmap;
                } else {
                    bitmap = null;
                }
                try {
                    bi.close();
                } catch (IOException ignored) {
                }

                callback.onBitmapReady(maxWidth, maxHeight, bitmap);
            }
        });
    }

    public void load(FileSource source, int requestedWidth, int requestedHeight, DrawerCallback callback) {
        // Only FileUriSource and ContentUriSource take the descriptor path; every other FileSource
        // is streamed.
        if (source instanceof FileUriSource || source instanceof ContentUriSource) {
            loadWithFileDescriptor(source, requestedWidth, requestedHeight, callback);
        } else {
            loadWithStream(source, requestedWidth, requestedHeight, callback);
        }
    }
}
