/*
 * Holds a sorted snapshot of the image, video and audio files in one directory and serves them by
 * index as an ImageSource: count, URI, thumbnail and a numeric type. The list is fixed at
 * construction, so files added later are not seen.
 */
package eu.brisario.mapcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.bitmap.ImageSource;
import app.file.MediaFileHelper;
import app.file.MimeUtils;
import app.utils.FileNameUtils;
import org.apache.commons.io.FilenameUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;

public class MediaFileList implements ImageSource {

    private final Context context;
    private final File[] files;

    public MediaFileList(Context context, File directory, Comparator<File> comparator) {
        this.context = context;
        files = listMediaFiles(directory);
        Arrays.sort(files, comparator);
    }

    /**
     * Hidden entries are skipped. An entry is kept only when MimeTypes maps its extension to a
     * type containing image, video or audio. A missing or unreadable directory makes listFiles
     * return null, which becomes an empty list.
     */
    private File[] listMediaFiles(File dir) {
        File files[] = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File file = new File(dir, filename);
                if (file.isHidden()) {
                    return false;
                }
                String contentType = MimeTypes.getMimeType(FilenameUtils.getExtension(file.getName()));
                if (contentType == null) {
                    return false;
                }
                return contentType.contains("image") ||
                        contentType.contains("video") || contentType.contains("audio");
            }
        });
        if (files == null) {
            files = new File[0];
        }
        return files;
    }

    /**
     * Linear search using File.equals, which compares paths, so the argument must use the same
     * path form as the listed files; returns -1 when the file is absent.
     */
    public int indexOf(File file) {
        for (int i = 0; i < files.length; ++i) {
            if (files[i].equals(file)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Bitmap getThumbnail(int index) {
        return MediaFileHelper.getThumbnail(context, new File(files[index].getPath()), 384, 384);
    }

    /**
     * Returns 1 for image, 2 for video, and 0 for audio or any unmapped type.
     */
    @Override
    public Integer getType(int index) {
        String contentType = MimeUtils.getMimeType(FileNameUtils.getExtension(getUri(index).toString()));
        if (contentType == null) {
            return 0;
        } else if (contentType.contains("image")) {
            return 1;
        } else if (contentType.contains("video")) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Uri getUri(int index) {
        // Out-of-range indexes return null instead of throwing.
        if (index < 0 || index >= files.length) {
            return null;
        }
        return Uri.fromFile(new File(files[index].getPath()));
    }
}
