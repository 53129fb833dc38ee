/*
 * Indexed image entries, giving a count and, per position, a type code, URI and thumbnail.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface ImageSource {

    public int getCount();
    public Integer getType(int position);

    public Uri getUri(int position);
    public Bitmap getThumbnail(int position) throws IOException;

}
