package app.exif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import app.TestImages;
import app.geo.GeoPoint;
import app.metadata.MetadataEditor;

@RunWith(RobolectricTestRunner.class)
public class ExifWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void editsChangeTheFileUriPhotoInPlace() throws Exception {
        File photo = TestImages.jpeg(tmp.getRoot(), "photo.jpg");
        File work = tmp.newFolder("work");
        Uri uri = Uri.fromFile(photo);

        ExifWriter.writeGpsPosition(context, uri, work, 47.5, 8.25);
        GeoPoint point = ExifWriter.readMetadata(context, uri);
        assertEquals(47.5, point.getLatitude(), 1e-6);
        assertEquals(8.25, point.getLongitude(), 1e-6);

        ExifWriter.writeOrientation(context, uri, work, (short) 6);
        assertEquals(6, ImageMetadataReader.readMetadata(photo).getFirstDirectoryOfType(ExifIFD0Directory.class)
                .getInt(ExifIFD0Directory.TAG_ORIENTATION));

        ExifWriter.saveWithCaption(context, uri, work, "Zürich");
        assertEquals("Zürich", MetadataEditor.readCaption(photo));
        ExifWriter.saveWithCaption(context, uri, work, "");
        assertNull(MetadataEditor.readCaption(photo));

        ExifWriter.writeExif(context, uri, work);
        assertNull(ExifWriter.readMetadata(context, uri));
        GpsDirectory gps = ImageMetadataReader.readMetadata(photo).getFirstDirectoryOfType(GpsDirectory.class);
        assertFalse(gps != null && gps.containsTag(GpsDirectory.TAG_LATITUDE));
        assertNotNull(ImageMetadataReader.readMetadata(photo).getFirstDirectoryOfType(ExifIFD0Directory.class));
        // The patched copies were moved back, none is left in the work folder.
        assertEquals(0, work.list().length);
    }
}
