package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import app.math.MathUtils;

import java.io.FileDescriptor;

/**
 * Decodes image files or descriptors downsampled toward a requested bound, and scales or rotates
 * bitmaps.
 */
public class BitmapDecoder {

    /**
     * The first pass reads only the dimensions, so the sample size is chosen before any pixel
     * memory is allocated.
     */
    public static Bitmap decodeFile(String filename, int maxWidth, int maxHeight, boolean usePowerOfTwo) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        calculateSampleSize(options, maxWidth, maxHeight, usePowerOfTwo);
        options.inJustDecodeBounds = false;

        // Each OutOfMemoryError doubles the sample size and retries, halving both decoded sides.
        // The loop leaves only by returning.
        do {
            try {
                return BitmapFactory.decodeFile(filename, options);
            } catch (OutOfMemoryError e) {
                options.inSampleSize *= 2;
            }
        } while (true);

    }


    /**
     * Decodes with a sample size that keeps both sides at least at their bound where possible,
     * then scales to fit exactly. Returns null if decoding fails or a scaled side would truncate
     * to 0.
     */
    public static Bitmap loadScaledFile(String filename, int maxWidth, int maxHeight) {

        Bitmap bitmap = decodeFile(filename, maxWidth, maxHeight, false);
        if (bitmap != null) {
            Bitmap scaledBitmap = scaleBitmap(bitmap, maxWidth, maxHeight);
            // createScaledBitmap can return the same instance when no resize is needed, and
            // recycling it then would destroy the result.
            if (bitmap != scaledBitmap) {
                bitmap.recycle();
            }
            return scaledBitmap;
        } else {
            return null;
        }
    }

    /**
     * Same as loadScaledFile but reads from an already open descriptor, which the caller still
     * owns.
     */
    public static Bitmap loadScaledDescriptor(FileDescriptor fileDescriptor, int maxWidth, int maxHeight) {

        Bitmap bitmap = decodeDescriptor(fileDescriptor, maxWidth, maxHeight, false);
        if (bitmap != null) {
            Bitmap scaledBitmap = scaleBitmap(bitmap, maxWidth, maxHeight);
            if (bitmap != scaledBitmap) {
                bitmap.recycle();
            }
            return scaledBitmap;
        } else {
            return null;
        }
    }


    /**
     * Descriptor counterpart of decodeFile. The bounds pass and the pixel pass both read the same
     * descriptor.
     */
    public static Bitmap decodeDescriptor(FileDescriptor fileDescriptor, int maxWidth, int maxHeight, boolean usePowerOfTwo) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
        calculateSampleSize(options, maxWidth, maxHeight, usePowerOfTwo);
        options.inJustDecodeBounds = false;

        do {
            try {
                return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);
            } catch (OutOfMemoryError e) {
                options.inSampleSize *= 2;
            }
        } while (true);


    }

    /**
     * Sets only options.inSampleSize, from the outWidth and outHeight of a bounds-only decode. An
     * image already within both bounds gets 1.
     */
    public static void calculateSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight, boolean usePowerOfTwo) {
        if (options.outHeight > maxHeight || options.outWidth > maxWidth) {
            // Rounding up means no side exceeds its bound before the power-of-two step, e.g. 3001
            // px into 1000 gives (3001 + 999) / 1000 = 4.
            if (usePowerOfTwo) {

                // Ratios of height and width to requested height and width, rounded up
                final int heightRatio = (options.outHeight + maxHeight - 1) / maxHeight;
                final int widthRatio = (options.outWidth + maxWidth - 1) / maxWidth;
                // Choose the largest ratio so that both dimensions fit the requested size
                options.inSampleSize = Math.max(heightRatio, widthRatio);

                // See BitmapFactory documentation
                options.inSampleSize = 1 << MathUtils.log2(options.inSampleSize);
            } else {
                // Rounding down and taking the smaller ratio keeps both decoded sides at least at
                // their bound, and scaleBitmap does the exact fit. For example, 4000x3000 into
                // 1000x1000 gives min(4, 3) = 3, decoding about 1333x1000.
                options.inSampleSize = Math.min(options.outWidth / maxWidth,
                                                options.outHeight / maxHeight);
                // A side already inside its bound gives a ratio of 0, so the result is raised to
                // 1.
                if (options.inSampleSize < 1) {
                    options.inSampleSize = 1;
                }
            }
        } else {
            options.inSampleSize = 1;
        }
    }

    /**
     * Uses one factor for both axes so the result fits inside both bounds, and it can also enlarge
     * a small bitmap. Returns null when a side truncates to 0, e.g. 1000x10 into 50x50 gives scale
     * 0.05 and height (int) 0.5 = 0.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {

        // Determine how much to scale: the dimension requiring less scaling is closer to the its
        // requested dimension, so the scale is constrained by this dimension
        final double xScale = ((double)maxWidth) / ((double)bitmap.getWidth());
        final double yScale = ((double)maxHeight) / ((double)bitmap.getHeight());
        final double scale = Math.min(xScale, yScale);

        // Scale the bitmap, maintaining it's aspect ratio
        final int scaledWidth = (int)(scale * ((double)bitmap.getWidth()) );
        final int scaledHeight = (int)(scale * ((double)bitmap.getHeight()) );
        if (scaledWidth != 0 && scaledHeight != 0) {
            return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        } else {
            return null;
        }
    }


    /**
     * Rotate the image into a vertical orientation based on the image orientation (as read
     * from EXIF data)
     * @param bitmap to rotate
     * @param orientation of image as returned by ExifInterface.getAttributeInt()
     * @return copy of bitmap rotated the appropriate amount
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            // Normal orientation
            default:
                // Returns the input instance itself, not a copy, so callers must not recycle the
                // input when this branch is taken.
                return bitmap;
            // Flipped along y-axis
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postTranslate(-bitmap.getWidth(), 0);
                matrix.postScale(-1, 1);
                break;
            // Rotated 180 degrees
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                matrix.postTranslate(bitmap.getWidth(), bitmap.getHeight());
                break;
            // Flipped along x-axis
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postTranslate(0, bitmap.getHeight());
                matrix.postScale(-1, 1);
                break;
            // Transposed: identical to rotating 90 degrees CW and then flipping horizontally
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            // Rotated 90 degrees CW
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                matrix.postTranslate(bitmap.getHeight(), 0);
                break;
            // Transverse: equivalent to a rotation of 270 CW and then horizontally flipped
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(270);
                matrix.postTranslate(-bitmap.getHeight(), bitmap.getWidth());
                matrix.postScale(-1, 1);
                break;
            // Rotated 270 degrees CW
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270);
                matrix.postTranslate(0, bitmap.getWidth());
                break;
        }

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

    }

}
