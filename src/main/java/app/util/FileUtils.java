/*
 * Picks paths for new JPEG files and finds or creates app folders on external storage. Both Uri
 * helpers go through newFile, which names the file after the current time to the millisecond and
 * keeps trying until that name is free; it only picks the path and never creates the file.
 */
package app.util;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.exif.ExifWriter;

public class FileUtils {

    /**
     * A new, unused JPEG file in the pictures folder named after the given name, for example
     * Pictures/Collages/Collages_2024-05-01_12-00-00-000.jpg.
     */
    public static Uri toFileUri(String name) {
        // The underscore separates the given name from the timestamp.
        return Uri.fromFile(newFile(ExifWriter.getPicturesDir(name), name + "_"));
    }

    /**
     * A new, unused photo file in the given folder, named after the current time.
     */
    public static Uri toUri(File directory) {
        return Uri.fromFile(newFile(directory, ""));
    }

    /**
     * Replaces every character that is not a letter, digit, space, '-', '_' or '.' with '_'.
     */
    public static String sanitizeName(String name) {
        // \p{L} and \p{N} keep letters and digits of any script, not just ASCII ones.
        return name.replaceAll("[^\\p{L}\\p{N} ._-]", "_");
    }

    /**
     * The app's folder of that name on the external storage, created when missing.
     */
    public static File getAppDirectory(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    private static File newFile(File directory, String prefix) {
        File file;
        do {
            // Locale.US keeps the digits ASCII whatever the device language; while the name is
            // taken, the loop spins until the clock reaches the next millisecond.
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date());
            file = new File(directory, prefix + timeStamp + ".jpg");
        } while (file.exists());
        return file;
    }
}
