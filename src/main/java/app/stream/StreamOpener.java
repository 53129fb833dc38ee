package app.stream;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import c.c.a.d0.b_2;
import c.c.a.d0.m.j;
import c.c.a.i;

import app.utils.SmbCredentials;

import d.a.a.a.client.MapClientRegistry;

import e.e.q0;
import e.e.r0;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an {@link InputStream} from a Uri fetched from multiple schemes.
 */
public class StreamOpener {

    /**
     * Handles content, file, smb and dbx Uris, and any other scheme throws IOException. A Uri
     * without a scheme fails at the equals call with a NullPointerException. The caller must close
     * the returned stream.
     */
    public static InputStream openStream(Context context, Uri fileUri)
            throws IOException {
        final String scheme = fileUri.getScheme();
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)
                || scheme.equals(ContentResolver.SCHEME_FILE)) {
            return context.getContentResolver().openInputStream(fileUri);

        } else if (scheme.equals("smb")) {
            q0 file = new q0(fileUri.toString(), SmbCredentials.loadCredentials(context, fileUri,
                    SmbCredentials.combineKeys(context)));
            return new r0(file);

        } else if (scheme.equals("dbx")) {
            // For dbx Uris the authority is the key used to find the registered client, and the
            // path is passed on unchanged.
            String serialKey = fileUri.getAuthority();
            b_2 dbxFs = MapClientRegistry.getClient(serialKey);
            i<j> result;
            try {
                result = dbxFs.a().a(fileUri.getPath());
            } catch (c.c.a.j e) {
                // Wrapped so that callers only have to handle IOException.
                throw new IOException(e);
            }
            return result.a();
        } else {
            throw new IOException("URI scheme " + scheme + " not supported.");
        }
    }

}
