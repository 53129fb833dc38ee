/*
 * Edits image metadata by writing a modified copy of a source image to a fresh local file and then
 * pushing that copy back over the original. The source can be a file: or content: Uri, an SMB
 * share, or a dbx Uri. Each public write method (saveWithCaption, writeGpsPosition, writeExif,
 * writeOrientation) follows the same order: openSource classifies the Uri, resolveTargetFile picks
 * a name in targetDir that is not taken, the edited bytes are written and closed, and
 * finalizeOutput copies or uploads the result to the origin. Reads of the original go through
 * StreamOpener. readMetadata and getPicturesDir stand alone.
 */
package app.exif;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2Base;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.UploadBuilder;
import com.dropbox.core.v2.files.WriteMode;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

import app.files.FileNameIndexer;
import app.geo.GeoPoint;
import app.io.LocationReader;
import app.metadata.MetadataEditor;
import app.stream.StreamOpener;
import app.utils.FileNameUtils;
import app.utils.SmbCredentials;
import d.a.a.a.client.MapClientRegistry;

import f.a.a.a.d_2;
import f.a.a.a.e_2;
import f.a.a.a.f_2;
import f.a.a.a.h.k;
import f.a.a.a.i.f.b_2;
import f.a.a.a.i.l.k.j;
import f.a.a.a.i.l.k.v;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExifWriter {

    /**
     * A null or empty caption goes to stripCaption and any other value to writeCaption. The result
     * lands in a new file in targetDir, and the original is replaced only after both streams have
     * closed cleanly.
     */
    public static void saveWithCaption(Context context, Uri uri, File targetDir, String caption) throws IOException {
        Object source = openSource(context, uri);
        File targetFile = resolveTargetFile(context, targetDir, source, uri.toString());

        InputStream input ;
        // DocumentFile sources, including file: Uris that openSource wraps, are read through the
        // ContentResolver. A dbx Uri gives a null source and so falls through to StreamOpener.
        if (source instanceof DocumentFile)
            input = new BufferedInputStream(context.getContentResolver().openInputStream(uri));
        else if (source instanceof SmbFile)
            input = new BufferedInputStream(new SmbFileInputStream((SmbFile)source));
        else
            input = new BufferedInputStream(StreamOpener.openStream(context, uri));

        OutputStream output;
        // If the target file cannot be created, the input that is already open is closed before
        // the exception is rethrown, so no stream is left open.
        try {
            output = new BufferedOutputStream(new FileOutputStream(targetFile));
        } catch (IOException e) {
            try {
                input.close();
            } catch (IOException ignore) {
            }
            throw e;
        }
        try {
            if (caption == null || caption.isEmpty()) MetadataEditor.stripCaption(input, output);
            else MetadataEditor.writeCaption(input, output, caption);
        } catch (Exception e) {
            try {
                input.close();
            } catch (IOException ignore) {
            }
            try {
                output.close();
            } catch (IOException ignore) {
            }
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            throw new IOException("Error changing caption.", e);
        }
        // The input is closed before the output. A failure on either close still deletes the
        // target before rethrowing.
        try {
            input.close();
        } catch (IOException e) {
            try {
                output.close();
            } catch (IOException ignore) {
            }
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            throw e;
        }
        try {
            output.close();
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            throw e;
        }

        // This point is reached only after the output has been fully flushed and closed.
        finalizeOutput(context, source, targetFile, uri);
    }

    /**
     * Reads the location without any temporary file. The stream is closed in the finally block
     * even when LocationReader throws.
     */
    public static GeoPoint readMetadata(Context context, Uri uri)
            throws IOException {
        InputStream inputStream = new BufferedInputStream(StreamOpener.openStream(context, uri));
        try {
            return LocationReader.readLocation(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * The source is opened twice. The first stream is consumed to get the metadata object and is
     * then closed, and a second stream is opened for the final write together with the modified
     * directory. The caller owns outputStream and closes it.
     */
    private static void writeGpsExifTo(Context context, Uri uri, OutputStream outputStream,
                                       double latitude, double longitude, Double altitude, boolean setTimestamp)
            throws d_2, e_2, IOException {
        // parse EXIF in source image
        InputStream sourceStream = new BufferedInputStream(StreamOpener.openStream(context, uri));
        b_2 exifMeta;
        try {
            exifMeta = (b_2)f_2.a(sourceStream, null);
        } finally {
            sourceStream.close();
        }
        // A null at any step of the exifMeta to headerDirectory to imageDirectory chain leaves
        // this null, so a new empty directory is created instead.
        f.a.a.a.i.l.n.g imageDirectory = null;
        if (exifMeta != null) {
            f.a.a.a.i.l.h headerDirectory = exifMeta.a();
            if (headerDirectory != null) {
                imageDirectory = headerDirectory.c();
            }
        }
        // or create an empty EXIF structure
        if (imageDirectory == null) {
            imageDirectory = new f.a.a.a.i.l.n.g();
        }

        // set the new GPS related EXIF properties
        imageDirectory.a(longitude, latitude);

        if (setTimestamp) {
            // make sure DateTime tags are set
            String exifDateTime = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(new Date());
            f.a.a.a.i.l.n.d_2 subExifDirectory = imageDirectory.e();
            Object dateTimeOriginal = subExifDirectory.a(f.a.a.a.i.l.k.g.Z2);
            if (dateTimeOriginal == null)
                subExifDirectory.a(f.a.a.a.i.l.k.g.Z2, exifDateTime);
            Object dateTimeDigitized = subExifDirectory.a(f.a.a.a.i.l.k.g.a3);
            if (dateTimeDigitized == null)
                subExifDirectory.a(f.a.a.a.i.l.k.g.a3, exifDateTime);
        }

        // set altitude
        if (altitude != null) {
            f.a.a.a.i.l.n.d_2 gpsDirectory = imageDirectory.f();
            gpsDirectory.b(j.L4);
            // The sign of the altitude is stored as a separate byte, and the magnitude is passed
            // through Math.abs. For example, -12.5 gives 1 and k.a(12.5), while 0 gives 0 and
            // k.a(0.0).
            gpsDirectory.a(j.L4, (altitude >= 0) ? (byte) 0 : (byte) 1);

            gpsDirectory.b(j.M4);
            gpsDirectory.a(j.M4, k.a(Math.abs(altitude)));
        }

        // write the patched output file
        sourceStream = new BufferedInputStream(StreamOpener.openStream(context, uri));
        try {
            new f.a.a.a.i.f.f.a_2().a(sourceStream, outputStream, imageDirectory);
        } finally {
            sourceStream.close();
        }
    }

    /**
     * Writes only the position, with no altitude and no timestamp.
     */
    public static void writeGpsPosition(Context context, Uri uri, File targetDir, double latitude, double longitude)
            throws IOException {
        Object source = openSource(context, uri);
        File targetFile = resolveTargetFile(context, targetDir, source, uri.toString());
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
        try {
            writeGpsExifTo(context, uri, outputStream, latitude, longitude, null, false);
        } catch (d_2 | e_2 | IOException e) {
            try {
                outputStream.close();
            } catch (IOException ignore) {
            }
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            throw new IOException("Error writing Exif GPS position.", e);
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            throw e;
        }

        finalizeOutput(context, source, targetFile, uri);
    }

    /**
     * Writes the source with the tags that stripExifTo drops.
     */
    public static void writeExif(Context context, Uri uri, File targetDir) throws IOException {
        Object source = openSource(context, uri);
        File targetFile = resolveTargetFile(context, targetDir, source, uri.toString());
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
        try {
            stripExifTo(context, uri, outputStream);
        } catch (d_2 | e_2 | IOException e) {
            try {
                outputStream.close();
            } catch (IOException ignore) {
            }
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            throw new IOException(e);
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            throw e;
        }

        finalizeOutput(context, source, targetFile, uri);
    }

    /**
     * The result of mkdirs is ignored, so the returned directory may still be missing. A caller
     * that uses it as targetDir would then fail when it creates the FileOutputStream.
     */
    public static File getPicturesDir(String directory) {
        final File targetDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                directory);
        if (!targetDir.exists())
            //noinspection ResultOfMethodCallIgnored
            targetDir.mkdirs();
        return targetDir;
    }

    private static void stripExifTo(Context context, Uri sourceUri, OutputStream outputStream)
            throws d_2, e_2, IOException {
        InputStream sourceStream = new BufferedInputStream(StreamOpener.openStream(context, sourceUri));
        b_2 exifMeta;
        try {
            exifMeta = (b_2)f_2.a(sourceStream, null);
        } finally {
            sourceStream.close();
        }
        f.a.a.a.i.l.n.g imageDirectory = null;
        if (exifMeta != null) {
            f.a.a.a.i.l.h headerDirectory = exifMeta.a();
            if (headerDirectory != null) {
                imageDirectory = headerDirectory.c();
            }
        }
        // With no directory the method returns without writing anything. The target file stays
        // empty, so finalizeOutput deletes it and leaves the original untouched.
        if (imageDirectory == null) return;

        // This is the same directory into which writeGpsExifTo writes the two altitude tags, L4
        // and M4. The four tags H4 to K4 from that directory are handled the same way.
        f.a.a.a.i.l.n.d_2 directory = imageDirectory.f();
        directory.b(j.L4);
        directory.b(j.M4);
        directory.b(j.H4);
        directory.b(j.I4);
        directory.b(j.J4);
        directory.b(j.K4);

        sourceStream = new BufferedInputStream(StreamOpener.openStream(context, sourceUri));
        try {
            new f.a.a.a.i.f.f.a_2().a(sourceStream, outputStream, imageDirectory);
        } finally {
            sourceStream.close();
        }
    }

    public static Object openSource(Context context, Uri uri) throws IOException {
        final String scheme = uri.getScheme();
        // A Uri with no scheme makes this String switch throw NullPointerException instead of the
        // IOException below.
        switch (scheme) {
            case ContentResolver.SCHEME_FILE:
                return DocumentFile.fromFile(new File(uri.getPath()));
            case ContentResolver.SCHEME_CONTENT:
                return DocumentFile.fromSingleUri(context, uri);
            case "smb":
                return new SmbFile(uri.toString(), SmbCredentials.loadCredentials(context, uri, SmbCredentials.combineKeys(context)));
            case "dbx":
                // A dbx Uri returns null. The null then selects the else branches in
                // resolveTargetFile, in saveWithCaption and in finalizeOutput.
                return null;
            default:
                throw new IOException("URI scheme " + scheme + " not supported.");
        }
    }

    private static File resolveTargetFile(Context context, File targetDir, Object source, String uri) {
        if (source instanceof DocumentFile)
            return uniqueFile(targetDir, ((DocumentFile)source).getName());
        else if (source instanceof SmbFile)
            return uniqueFile(targetDir, ((SmbFile)source).getName());
        else {
            // Only dbx Uris get here, because no wrapper object exists to supply a name.
            final String filename = FileNameUtils.getFileName(context, uri);
            return uniqueFile(targetDir, filename);
        }
    }

    /**
     * If "a.jpg" exists, the loop tries FileNameIndexer.indexedName("a.jpg", 2), then 3, and so
     * on, until the name is free. The name is only checked, not reserved.
     */
    private static File uniqueFile(File targetDir, String filename) {
        int index = 2;
        File targetFile = new File(targetDir, filename);
        while (targetFile.exists()) {
            targetFile = new File(targetDir, FileNameIndexer
                    .indexedName(filename, index++));
        }
        return targetFile;
    }

    private static void finalizeOutput(Context context, Object source, File targetFile, Uri uri) throws IOException {
        // A missing or zero-length target, for example after stripExifTo found no directory, is
        // deleted and the original is never overwritten.
        if (!targetFile.isFile() || targetFile.length() == 0) {
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            return;
        }
        if (source instanceof DocumentFile) {
            // Mode "wt" opens the original for writing with truncation, so a shorter result does
            // not leave old trailing bytes.
            f.a.a.a.j.b_2.a(new FileInputStream(targetFile),
                    context.getContentResolver().openOutputStream(uri, "wt"), true);
            DocumentFile sourceDoc = (DocumentFile)source;
            // The local copy is deleted only when the source reports a nonzero length afterwards.
            // Otherwise it stays in targetDir.
            if (sourceDoc.length() > 0) //noinspection ResultOfMethodCallIgnored
                targetFile.delete();
        } else
        if (source instanceof SmbFile) {
            SmbFile sourceDoc = (SmbFile)source;
            f.a.a.a.j.b_2.a(new FileInputStream(targetFile),
                    new SmbFileOutputStream(sourceDoc), true);
            if (sourceDoc.length() > 0) //noinspection ResultOfMethodCallIgnored
                targetFile.delete();
        } else {
            // The Uri authority is the key for the client, the same key StreamOpener uses for
            // downloads. OVERWRITE replaces the file at the same path.
            DbxClientV2Base dbxFs = MapClientRegistry.getClient(uri.getAuthority());
            String path = uri.getPath();
            UploadBuilder upload = dbxFs.files().uploadBuilder(path);
            upload.withMode(WriteMode.OVERWRITE);
            FileMetadata meta;
            try {
                meta = upload.uploadAndFinish(new BufferedInputStream(new FileInputStream(targetFile)));
            } catch (DbxException e) {
                //noinspection ResultOfMethodCallIgnored
                targetFile.delete();
                throw new IOException(e);
            }
            // As with the other branches, the local copy is removed only when the uploaded size is
            // nonzero.
            if (meta.getSize() > 0) //noinspection ResultOfMethodCallIgnored
                targetFile.delete();
        }
    }

    /**
     * Follows the same write, close and finalize order as writeGpsPosition, using
     * writeOrientationTo for the edit.
     */
    public static void writeOrientation(Context context, Uri uri, File targetDir, short orientation) throws IOException {
        Object source = openSource(context, uri);
        File targetFile = resolveTargetFile(context, targetDir, source, uri.toString());
        OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
        try {
            writeOrientationTo(context, uri, outputStream, orientation);
        } catch (d_2 | e_2 | IOException e) {
            try {
                outputStream.close();
            } catch (IOException ignore) {
            }
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            throw new IOException("Error writing Exif GPS position.", e);
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            targetFile.delete();
            throw e;
        }

        finalizeOutput(context, source, targetFile, uri);
    }

    private static void writeOrientationTo(Context context, Uri uri, OutputStream outputStream, short orientation)
            throws d_2, e_2, IOException {
        // parse EXIF in source image
        InputStream sourceStream = new BufferedInputStream(StreamOpener.openStream(context, uri));
        b_2 exifMeta;
        try {
            exifMeta = (b_2)f_2.a(sourceStream, null);
        } finally {
            sourceStream.close();
        }
        f.a.a.a.i.l.n.g imageDirectory = null;
        if (exifMeta != null) {
            f.a.a.a.i.l.h headerDirectory = exifMeta.a();
            if (headerDirectory != null) {
                imageDirectory = headerDirectory.c();
            }
        }
        // or create an empty EXIF structure
        if (imageDirectory == null) {
            imageDirectory = new f.a.a.a.i.l.n.g();
        }

        // set the new Orientation related EXIF properties
        f.a.a.a.i.l.n.d_2 subExifDirectory = imageDirectory.g();
        // b is called on v.e7 only when the lookup finds a value, and the new orientation is then
        // set through a.
        if (subExifDirectory.a(v.e7) != null)
            subExifDirectory.b(v.e7);
        subExifDirectory.a(v.e7, orientation);

        // write the patched output file
        sourceStream = new BufferedInputStream(StreamOpener.openStream(context, uri));
        try {
            new f.a.a.a.i.f.f.a_2().a(sourceStream, outputStream, imageDirectory);
        } finally {
            sourceStream.close();
        }
    }

}
