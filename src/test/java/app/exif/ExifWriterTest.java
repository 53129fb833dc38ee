/*
 * Drives ExifWriter's edit methods against a real JPEG behind a file: URI and checks each result
 * with the metadata-extractor reader and MetadataEditor. Every write takes the context, the URI
 * and a work folder. The first test chains GPS, orientation, caption and a plain writeExif on one
 * photo, so each step edits what the previous one left. The second test feeds a text file and a
 * missing file and expects an IOException, an untouched source and an empty work folder.
 * jpegLength walks the JPEG segments to find where the image data truly ends.
 */
package app.exif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.GpsDirectory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.TestImages;
import app.geo.GeoPoint;
import app.metadata.MetadataEditor;

@RunWith(RobolectricTestRunner.class)
public class ExifWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Robolectric's application serves as the Context that ExifWriter uses to open the URI.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void editsChangeTheFileUriPhotoInPlace() throws Exception {
        File photo = TestImages.jpeg(tmp.getRoot(), "photo.jpg");
        File work = tmp.newFolder("work");
        Uri uri = Uri.fromFile(photo);

        // The position written here is read back through ExifWriter itself; later steps then
        // overwrite the same file.
        ExifWriter.writeGpsPosition(context, uri, work, 47.5, 8.25);
        GeoPoint point = ExifWriter.readMetadata(context, uri);
        assertEquals(47.5, point.getLatitude(), 1e-6);
        assertEquals(8.25, point.getLongitude(), 1e-6);

        // Orientation 6 is checked in IFD0 with the library reader, not through ExifWriter.
        ExifWriter.writeOrientation(context, uri, work, (short) 6);
        assertEquals(6, ImageMetadataReader.readMetadata(photo).getFirstDirectoryOfType(ExifIFD0Directory.class)
                .getInt(ExifIFD0Directory.TAG_ORIENTATION));

        ExifWriter.saveWithCaption(context, uri, work, "Zürich");
        assertEquals("Zürich", MetadataEditor.readCaption(photo));
        // An empty caption removes the caption instead of storing an empty one, so readCaption
        // returns null.
        ExifWriter.saveWithCaption(context, uri, work, "");
        assertNull(MetadataEditor.readCaption(photo));

        // Called without a position, writeExif leaves no GPS latitude but keeps IFD0; the assert
        // below passes whether the GPS directory is gone or only its latitude tag.
        ExifWriter.writeExif(context, uri, work);
        assertNull(ExifWriter.readMetadata(context, uri));
        GpsDirectory gps = ImageMetadataReader.readMetadata(photo).getFirstDirectoryOfType(GpsDirectory.class);
        assertFalse(gps != null && gps.containsTag(GpsDirectory.TAG_LATITUDE));
        assertNotNull(ImageMetadataReader.readMetadata(photo).getFirstDirectoryOfType(ExifIFD0Directory.class));
        // The shorter rewrites left nothing of the longer file after the JPEG's end marker.
        assertEquals(jpegLength(Files.readAllBytes(photo.toPath())), photo.length());
        // The patched copies were moved back, none is left in the work folder.
        assertEquals(0, work.list().length);
    }

    @Test
    public void aFileOfNoImageFormatFailsWithTheReadErrorAndStaysAsItIs() throws Exception {
        File text = tmp.newFile("notes.txt");
        Files.write(text.toPath(), "shopping list".getBytes());
        File work = tmp.newFolder("work");

        // Each failing call must throw before anything is written: the text keeps its content and
        // work stays empty.
        assertThrows(IOException.class, () -> ExifWriter.writeGpsPosition(context, Uri.fromFile(text), work, 47.5, 8.25));
        assertEquals("shopping list", new String(Files.readAllBytes(text.toPath())));
        assertEquals(0, work.list().length);

        // A source that cannot be read leaves no target behind either.
        Uri gone = Uri.fromFile(new File(tmp.getRoot(), "gone.jpg"));
        assertThrows(IOException.class, () -> ExifWriter.writeGpsPosition(context, gone, work, 47.5, 8.25));
        assertThrows(IOException.class, () -> ExifWriter.writeExif(context, gone, work));
        assertThrows(IOException.class, () -> ExifWriter.writeOrientation(context, gone, work, (short) 6));
        assertEquals(0, work.list().length);
    }

    /** The length up to and with the end marker: the segments up to the scan, then its data. */
    private static long jpegLength(byte[] b) {
        // Starts after the two-byte start-of-image marker; b[i] is each marker's FF byte and
        // b[i+1] its code.
        int i = 2;
        // Skips each segment by two marker bytes plus its big-endian length, which counts the
        // length field itself: a segment at 2 with length 16 moves i to 20. Stops at the
        // start-of-scan code DA.
        while ((b[i + 1] & 0xFF) != 0xDA)
            i += 2 + ((b[i + 2] & 0xFF) << 8 | (b[i + 3] & 0xFF));
        // From the scan onward it steps byte by byte until the pair FF D9, the end-of-image
        // marker.
        for (i += 2; (b[i] & 0xFF) != 0xFF || (b[i + 1] & 0xFF) != 0xD9; i++)
            ;
        // Adds two so the end marker itself is counted.
        return i + 2;
    }
}
