/*
 * Pins down BitmapDecoder.calculateSampleSize against a 1000 by 1000 bound, with and without
 * rounding to powers of two.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;

public class SampleSizeTest {
    /**
     * The options carry only the source bounds and start at inSampleSize 1; the method's result is
     * read back from the same object.
     */
    private static int sampleSize(int width, int height, boolean powerOfTwo) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        options.inSampleSize = 1;
        BitmapDecoder.calculateSampleSize(options, 1000, 1000, powerOfTwo);
        return options.inSampleSize;
    }

    @Test
    public void sampleSizeKeepsTheBoundOrAPowerOfTwo() {
        assertEquals(1, sampleSize(800, 600, true));
        assertEquals(2, sampleSize(2000, 1000, true));
        assertEquals(4, sampleSize(3001, 1000, true));
        assertEquals(4, sampleSize(4000, 3000, true));
        assertEquals(3, sampleSize(4000, 3000, false));
    }
}
