/*
 * Checks MetadataEditor's JPEG rewrites by reading the output back with the metadata-extractor
 * library and LocationReader. writeMetadata copies a source file to a target with a GPS position,
 * an optional altitude and an EXIF user comment. writeCaption and stripCaption edit IPTC captions,
 * from files or streams, without losing other IPTC records. A long caption must be cut so the EXIF
 * fits one JPEG segment, and a non-image source must fail with the exception type the last test
 * catches.
 */
package app.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.drew.metadata.iptc.IptcDirectory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import app.TestImages;
import app.geo.GeoPoint;
import app.io.LocationReader;

public class MetadataEditorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writeMetadataStoresPositionAltitudeDatesAndComment() throws Exception {
        File source = TestImages.jpeg(tmp.getRoot(), "a.jpg");
        File target = new File(tmp.getRoot(), "b.jpg");
        // Takes position, altitude, a flag and the comment; the target is a new file beside the
        // source.
        MetadataEditor.writeMetadata(source, target, 48.137, -11.575, -12.5, true, "fix;gps");

        GeoPoint point = LocationReader.readLocation(target);
        assertEquals(48.137, point.getLatitude(), 1e-6);
        assertEquals(-11.575, point.getLongitude(), 1e-6);
        Metadata metadata = ImageMetadataReader.readMetadata(target);
        GpsDirectory gps = metadata.getFirstDirectoryOfType(GpsDirectory.class);
        // The negative altitude is stored as 12.5 with reference 1, below sea level.
        assertEquals(12.5, gps.getRational(GpsDirectory.TAG_ALTITUDE).doubleValue(), 1e-6);
        assertEquals(1, gps.getInt(GpsDirectory.TAG_ALTITUDE_REF));
        ExifSubIFDDirectory exif = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
        assertNotNull(exif.getString(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL));
        assertNotNull(exif.getString(ExifSubIFDDirectory.TAG_DATETIME_DIGITIZED));
        assertEquals("fix;gps", exif.getDescription(ExifSubIFDDirectory.TAG_USER_COMMENT));
    }

    @Test
    public void longCaptionIsShortenedUntilTheExifFits() throws Exception {
        File source = TestImages.jpeg(tmp.getRoot(), "a.jpg");
        File target = new File(tmp.getRoot(), "b.jpg");
        StringBuilder caption = new StringBuilder();
        // Grows in ten-letter steps to 70000 characters, more than a JPEG segment's 16-bit length
        // can hold.
        while (caption.length() < 70000)
            caption.append("abcdefghij");
        // Altitude may be null.
        MetadataEditor.writeMetadata(source, target, 1, 2, null, false, caption.toString());

        String comment = ImageMetadataReader.readMetadata(target).getFirstDirectoryOfType(ExifSubIFDDirectory.class)
                .getDescription(ExifSubIFDDirectory.TAG_USER_COMMENT);
        // The comment was cut to fit, yet it is still above 60000 characters and a prefix of the
        // original.
        assertTrue(comment.length() > 60000 && comment.length() < 65533);
        assertTrue(caption.toString().startsWith(comment));
        assertTrue(app1Length(Files.readAllBytes(target.toPath())) <= 65535);
    }

    @Test
    public void captionsRoundTripAsUtf8AndKeepOtherRecords() throws Exception {
        File source = TestImages.jpeg(tmp.getRoot(), "a.jpg");
        File headline = new File(tmp.getRoot(), "h.jpg");
        // The file-to-file call stores the IPTC headline, which readCaption does not return.
        MetadataEditor.writeCaption(source, headline, "Grüße aus München");
        IptcDirectory iptc = ImageMetadataReader.readMetadata(headline).getFirstDirectoryOfType(IptcDirectory.class);
        assertEquals("Grüße aus München", iptc.getString(IptcDirectory.TAG_HEADLINE));
        assertNull(MetadataEditor.readCaption(headline));

        ByteArrayOutputStream captioned = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(headline)) {
            // On the headlined file, the stream form stores what readCaption reads, next to the
            // kept headline.
            MetadataEditor.writeCaption(in, captioned, "Ελλάδα €");
        }
        File both = new File(tmp.getRoot(), "c.jpg");
        Files.write(both.toPath(), captioned.toByteArray());
        assertEquals("Ελλάδα €", MetadataEditor.readCaption(both));
        iptc = ImageMetadataReader.readMetadata(both).getFirstDirectoryOfType(IptcDirectory.class);
        assertEquals("Grüße aus München", iptc.getString(IptcDirectory.TAG_HEADLINE));
        // The coded character set is written as UTF-8, so the Greek letters and the euro sign
        // survive.
        assertEquals("UTF-8", iptc.getString(IptcDirectory.TAG_CODED_CHARACTER_SET));
        // Adding the caption must not duplicate this header in the file.
        assertEquals(1, count(both, "1C0100"));

        ByteArrayOutputStream stripped = new ByteArrayOutputStream();
        // Stripping removes only the caption; the headline survives.
        MetadataEditor.stripCaption(new ByteArrayInputStream(captioned.toByteArray()), stripped);
        File none = new File(tmp.getRoot(), "d.jpg");
        Files.write(none.toPath(), stripped.toByteArray());
        assertNull(MetadataEditor.readCaption(none));
        iptc = ImageMetadataReader.readMetadata(none).getFirstDirectoryOfType(IptcDirectory.class);
        assertEquals("Grüße aus München", iptc.getString(IptcDirectory.TAG_HEADLINE));
    }

    @Test
    public void unreadablePhotoFailsAsReadError() throws Exception {
        File broken = tmp.newFile("broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a photo".getBytes());
        }
        try {
            // Both writing and reading a text file must throw the exception type caught below; any
            // other exception fails the test.
            MetadataEditor.writeMetadata(broken, new File(tmp.getRoot(), "out.jpg"), 1, 2, null, false, null);
            fail();
        } catch (f.a.a.a.d_2 expected) {
        }
        try {
            MetadataEditor.readCaption(broken);
            fail();
        } catch (f.a.a.a.d_2 expected) {
        }
    }

    /** Length field of the first APP1 segment plus its marker. */
    private static int app1Length(byte[] jpeg) {
        // Starts past the start-of-image marker and skips each segment by two marker bytes plus
        // its length until it reaches code E1.
        int p = 2;
        while ((jpeg[p + 1] & 0xff) != 0xE1)
            p += 2 + (((jpeg[p + 2] & 0xff) << 8) | (jpeg[p + 3] & 0xff));
        // Returns the big-endian length field two bytes after the marker.
        return ((jpeg[p + 2] & 0xff) << 8) | (jpeg[p + 3] & 0xff);
    }

    /** How often the hex string stands in the file, e.g. a dataset header. */
    private static int count(File file, String hex) throws Exception {
        StringBuilder all = new StringBuilder();
        // Each byte becomes two uppercase hex digits, so byte k sits at offset 2k.
        for (byte b : Files.readAllBytes(file.toPath()))
            all.append(String.format("%02X", b));
        int n = 0;
        // Only even offsets are counted, which discards matches that straddle two bytes; searching
        // on from i + 2 moves one byte forward.
        for (int i = all.indexOf(hex); i >= 0; i = all.indexOf(hex, i + 2))
            if (i % 2 == 0) n++;
        return n;
    }
}
