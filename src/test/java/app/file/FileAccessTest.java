/*
 * Exercises the file-level helpers on URI strings. FileOperations reads size and date through the
 * object that ExifWriter.openSource returns, and renames by URI. StreamOpener opens file: URIs and
 * rejects other schemes, and FileNameUtils splits names and extensions. One test routes a dbx: URI
 * through a Dropbox client whose HTTP layer is an in-memory requestor, so the rename request can
 * be inspected without a network. That client sits in MapClientRegistry's static map under the
 * token the URI carries, and is removed afterwards.
 */
package app.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.v2.DbxClientV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.exif.ExifWriter;
import app.stream.StreamOpener;
import app.utils.FileNameUtils;
import d.a.a.a.client.MapClientRegistry;

/** FileOperations, StreamOpener and FileNameUtils on file: URIs. */
@RunWith(RobolectricTestRunner.class)
public class FileAccessTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void renameSizeAndDateOfAFileUri() throws Exception {
        File file = tmp.newFile("note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("twelve bytes".getBytes());
        }
        // A fixed timestamp lets getLastModified be compared exactly.
        file.setLastModified(1500000000000L);
        Uri uri = Uri.fromFile(file);
        // The opened source is passed along with the URI to each FileOperations query.
        Object source = ExifWriter.openSource(context, uri);
        assertEquals(12, FileOperations.getFileSize(source, uri));
        assertEquals(1500000000000L, FileOperations.getLastModified(source, uri));

        // Only the new name is given; the renamed file lands in the same folder.
        assertTrue(FileOperations.renameFile(context, uri.toString(), "renamed.txt"));
        assertTrue(new File(tmp.getRoot(), "renamed.txt").isFile());
        assertFalse(file.exists());
        // the source is gone now, so a second rename fails
        assertFalse(FileOperations.renameFile(context, uri.toString(), "again.txt"));
        // An ftp: URI yields false rather than an exception.
        assertFalse(FileOperations.renameFile(context, "ftp://host/a.txt", "b.txt"));
    }

    @Test
    public void aDropboxRenameThatTheServerTakesIsReportedAsDone() throws Exception {
        List<String> requests = new ArrayList<>();
        // Answers each call the way the server answers a move: with the moved entry.
        HttpRequestor server = new HttpRequestor() {
            // A move needs neither GET nor PUT, so any such call fails the test with the URL in
            // the message.
            @Override
            public Response doGet(String url, Iterable<Header> headers) {
                throw new UnsupportedOperationException(url);
            }

            @Override
            public Uploader startPut(String url, Iterable<Header> headers) {
                throw new UnsupportedOperationException(url);
            }

            @Override
            public Uploader startPost(String url, Iterable<Header> headers) {
                // Each POST gets its own body buffer, so the recorded text is only that request's
                // JSON.
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                return new Uploader() {
                    public OutputStream getBody() {
                        return body;
                    }

                    public void close() {
                    }

                    public void abort() {
                    }

                    // Records URL and body when the request completes, then answers status 200
                    // with a file entry as JSON and no headers.
                    public Response finish() {
                        requests.add(url + " " + body);
                        String moved = "{\".tag\":\"file\",\"name\":\"b.jpg\",\"id\":\"id:1\",\"client_modified\":\"2026-01-01T00:00:00Z\","
                                + "\"server_modified\":\"2026-01-01T00:00:00Z\",\"rev\":\"0123456789\",\"size\":3}";
                        return new Response(200, new ByteArrayInputStream(moved.getBytes()), new HashMap<>());
                    }
                };
            }
        };
        // The registry keeps clients in a static map keyed by token, which the test reaches by
        // reflection.
        Map<String, DbxClientV2> clients = ReflectionHelpers.getStaticField(MapClientRegistry.class, "clients");
        clients.put("test-token", new DbxClientV2(new DbxRequestConfig("test", null, server), "test-token"));
        try {
            // The host of the dbx: URI is the token and the rest is the path; the new name stays
            // in the /trip folder.
            assertTrue(FileOperations.renameFile(context, "dbx://test-token/trip/a.jpg", "b.jpg"));
            // Expects exactly one request, to the move endpoint, naming "/trip/b.jpg" as a quoted
            // JSON string; the request list serves as the failure message.
            assertTrue(requests.toString(), requests.size() == 1 && requests.get(0).contains("/files/move")
                    && requests.get(0).contains("\"/trip/b.jpg\""));
        } finally {
            // Removing the entry keeps the static map from carrying this client into other tests.
            clients.remove("test-token");
        }
    }

    @Test
    public void streamOpenerReadsFileUrisAndRefusesUnknownSchemes() throws Exception {
        File file = tmp.newFile("data.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        try (InputStream in = StreamOpener.openStream(context, Uri.fromFile(file))) {
            // Reading the first two bytes shows that the stream starts at the file's beginning.
            assertEquals(1, in.read());
            assertEquals(2, in.read());
        }
        try {
            StreamOpener.openStream(context, Uri.parse("gopher://host/data.bin"));
            fail();
        } catch (IOException expected) {
            // The message names the unsupported scheme.
            assertEquals("URI scheme gopher not supported.", expected.getMessage());
        }
    }

    @Test
    public void namesTitlesAndExtensionsOfFileUris() {
        String uri = "file:///sdcard/DCIM/holiday.photo.jpg";
        assertEquals("holiday.photo.jpg", FileNameUtils.getFileName(context, uri));
        assertEquals("holiday.photo.jpg", FileNameUtils.getTitleForUri(context, uri));
        // The extension is only what follows the last dot, so "holiday.photo.jpg" yields "jpg"; a
        // name with no dot yields an empty string.
        assertEquals("jpg", FileNameUtils.getExtension(uri));
        assertEquals("", FileNameUtils.getExtension("file:///sdcard/README"));
        // Only the last path segment is replaced.
        assertEquals("file:///sdcard/DCIM/b.jpg", FileNameUtils.replaceFileName(uri, "b.jpg"));
    }
}
