/*
 * Maps a Uri's scheme to an InputStream on the original bytes. content: and file: Uris go through
 * the ContentResolver, smb: uses jcifs with stored credentials, and dbx: downloads through a
 * client found by the Uri authority. The caller owns the returned stream and must close it.
 */
package app.stream;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2Base;
import com.dropbox.core.v2.files.FileMetadata;

import app.utils.SmbCredentials;

import d.a.a.a.client.MapClientRegistry;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an {@link InputStream} from a Uri fetched from multiple schemes.
 */
public class StreamOpener {

    public static InputStream openStream(Context context, Uri fileUri)
            throws IOException {
        final String scheme = fileUri.getScheme();
        // A Uri with no scheme makes scheme.equals throw NullPointerException.
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)
                || scheme.equals(ContentResolver.SCHEME_FILE)) {
            return context.getContentResolver().openInputStream(fileUri);

        } else if (scheme.equals("smb")) {
            SmbFile file = new SmbFile(fileUri.toString(), SmbCredentials.loadCredentials(context, fileUri,
                    SmbCredentials.combineKeys(context)));
            return new SmbFileInputStream(file);

        } else if (scheme.equals("dbx")) {
            // The authority is the registry key, the same one finalizeOutput uses for the upload.
            String serialKey = fileUri.getAuthority();
            DbxClientV2Base dbxFs = MapClientRegistry.getClient(serialKey);
            DbxDownloader<FileMetadata> result;
            try {
                result = dbxFs.files().download(fileUri.getPath());
            } catch (DbxException e) {
                throw new IOException(e);
            }
            // Only the downloader's stream is returned, and closing it is left to the caller.
            return result.getInputStream();
        } else {
            throw new IOException("URI scheme " + scheme + " not supported.");
        }
    }

}
