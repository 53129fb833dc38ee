/*
 * Wraps a fixed URI array as an ImageSource that supplies no thumbnails.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.net.Uri;

import app.file.MimeUtils;
import app.utils.FileNameUtils;

public class UriImageSource implements ImageSource {

    private final Uri[] uris;

    public UriImageSource(Uri[] uris) {
        this.uris = uris;
    }

    @Override
    public int getCount() {
        return uris.length;
    }

    @Override
    public Integer getType(int position) {
        // The type comes from the URI text's extension through its MIME type. It is 1 when the
        // MIME type contains "image" and 2 when it contains "video". An unknown extension or any
        // other MIME type gives 0. For example, image/jpeg gives 1.
        final String fileName = getUri(position).toString();
        final String extension = FileNameUtils.getExtension(fileName);
        final String mime = MimeUtils.getMimeType(extension);
        if (mime == null) {
            return 0;
        } else if (mime.contains("image")) {
            return 1;
        } else if (mime.contains("video")) {
            return 2;
        }
        return 0;
    }

    @Override
    public Uri getUri(int position) {
        return uris[position];
    }

    @Override
    public Bitmap getThumbnail(int position) {
        return null;
    }
}
