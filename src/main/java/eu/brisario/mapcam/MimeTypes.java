/*
 * Maps a file extension to a MIME type, returning null for a null, empty or unknown extension.
 */
package eu.brisario.mapcam;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeTypes {
    public static String getMimeType(String extension) {
        if (extension == null || extension.isEmpty()) {
            return null;
        }

        // VOB is mapped to MPEG video explicitly
        if (extension.equalsIgnoreCase("VOB")) {
            return "video/mpeg";
        }

        // Lowercasing lets "JPG" and "jpg" resolve to the same type; an unknown extension yields
        // null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
    }
}
