/*
 * Inserts " (index)" before the last dot, so "a.tar.gz" with 2 gives "a.tar (2).gz"; with no dot
 * it is appended.
 */
package app.files;

public class FileNameIndexer {
    public static String indexedName(String fileName, int index) {
        int p = fileName.lastIndexOf('.');
        if (p == -1) {
            return fileName + " (" + index + ")";
        } else {
            return fileName.substring(0, p) + " (" + index + ")" + fileName.substring(p);
        }
    }
}
