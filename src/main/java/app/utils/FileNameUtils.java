/*
 * Derives names, titles and extensions from URI strings, choosing how by the string's scheme
 * prefix. Strings starting with file, smb or dbx use the last path segment, or the text after the
 * last dot. Content strings are resolved through DocumentFile. The methods are independent and
 * keep no state, and any other prefix makes the name and title lookups return null.
 */
package app.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

/**
 * Utility class for the file names.
 */
public class FileNameUtils {

    /**
     * Gets the file name from uri.
     * @param context Context.
     * @param fileName Uri as string to determine the file name from.
     * @return The file name.
     */
    public static String getFileName(Context context, String fileName) {
        Uri uri = Uri.parse(fileName);
        if (fileName.startsWith("file")) {
            return uri.getLastPathSegment();
        }
        if (fileName.startsWith("content")) {
            // A content string is opened here as a single document, and the name comes from its
            // provider.
            return DocumentFile.fromSingleUri(context, uri).getName();
        }
        if (fileName.startsWith("smb")) {
            return uri.getLastPathSegment();
        }
        if (fileName.startsWith("dbx")) {
            return uri.getLastPathSegment();
        }
        return null;
    }

    /**
     * Gets the title from uri.
     * @param context Context.
     * @param fileName Uri as string to determine the title from.
     * @return The file title.
     */
    public static String getTitleForUri(Context context, String fileName) {
        Uri uri = Uri.parse(fileName);
        if (fileName.startsWith("file")) {
            return uri.getLastPathSegment();
        }
        if (fileName.startsWith("content")) {
            // Unlike getFileName, content strings are opened as tree URIs here, so the title is
            // the name of the tree's document.
            return DocumentFile.fromTreeUri(context, uri).getName();
        }
        if (fileName.startsWith("smb")) {
            return uri.getLastPathSegment();
        }
        if (fileName.startsWith("dbx")) {
            return uri.getLastPathSegment();
        }
        return null;
    }

    /**
     * Gets the extension from filename.
     * @param fileName Filename to get the extension from.
     * @return Gets the extension.
     */
    public static String getExtension(String fileName) {
        if (fileName.startsWith("file") || fileName.startsWith("dbx") || fileName.startsWith("smb")) {
            int index = fileName.lastIndexOf('.');
            if (index != -1) {
                return fileName.substring(index + 1);
            }
            return "";
        }
        // Other strings, content URIs included, go to MimeTypeMap, which reads the extension from
        // URL-like text.
        return MimeTypeMap.getFileExtensionFromUrl(fileName);
    }

    /**
     * Replaces the name of file in uri string.
     * @param fileNameUri Uri as string.
     * @param fileName File name to replace the name with.
     * @return The uri string with replaced name.
     */
    public static String replaceFileName(String fileNameUri, String fileName) {
        int index = fileNameUri.lastIndexOf('/');
        if (index == -1) {
            return null;
        }
        return fileNameUri.substring(0, index + 1) + fileName;
    }
}
