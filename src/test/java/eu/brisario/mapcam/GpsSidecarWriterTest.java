/*
 * Checks GpsSidecarWriter on fixed inputs. sidecarFile must replace or add the extension with .xmp
 * in the same folder. write is called through a helper that captures its output in a StringWriter
 * and is checked for single XMP elements, once with a full GPS fix and once with none. Both calls
 * share one file time and zone, so their CreateDate must match.
 */
package eu.brisario.mapcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.TimeZone;

public class GpsSidecarWriterTest {

    @Test
    public void sidecarSitsBesideTheFileUnderItsBaseName() {
        assertEquals(new File("/m/2024-05-01.xmp"), GpsSidecarWriter.sidecarFile(new File("/m/2024-05-01.3gp")));
        // A name with no extension still gets .xmp appended instead of losing a part of its name.
        assertEquals(new File("/m/note.xmp"), GpsSidecarWriter.sidecarFile(new File("/m/note")));
    }

    @Test
    public void sidecarWithAFixCarriesPositionAltitudeAndFixTime() {
        // The fix values are chosen so that each conversion gives round numbers: a half degree, a
        // quarter degree and a negative altitude.
        String xmp = write(48.5, -11.25, -3.5, 1700000000000L);
        // CreateDate comes from the file time, not the fix time. 1700001200000 ms is 1,200,000 ms
        // (20 minutes) after the fix, so 22:33:20 UTC, shown at Berlin's +01:00 winter offset.
        assertTrue(xmp, xmp.contains("<xmp:CreateDate>2023-11-14T23:33:20+01:00</xmp:CreateDate>"));
        // 48.5 becomes 48 degrees and 0.5 × 60 = 30 minutes, and the positive sign gives N.
        // Likewise -11.25 gives 11 degrees, 15 minutes, W.
        assertTrue(xmp, xmp.contains("<exif:GPSLatitude>48,30.000000N</exif:GPSLatitude>"));
        assertTrue(xmp, xmp.contains("<exif:GPSLongitude>11,15.000000W</exif:GPSLongitude>"));
        // A negative altitude gives ref 1 and its size in millimetres over 1000, so -3.5 m gives
        // 3500/1000.
        assertTrue(xmp, xmp.contains("<exif:GPSAltitudeRef>1</exif:GPSAltitudeRef>"));
        assertTrue(xmp, xmp.contains("<exif:GPSAltitude>3500/1000</exif:GPSAltitude>"));
        assertTrue(xmp, xmp.contains("<exif:GPSTimeStamp>2023-11-14T22:13:20Z</exif:GPSTimeStamp>"));
    }

    @Test
    public void sidecarWithoutAFixHasOnlyTheFileTime() {
        String xmp = write(null, null, null, null);
        assertTrue(xmp, xmp.contains("<xmp:CreateDate>2023-11-14T23:33:20+01:00</xmp:CreateDate>"));
        // With every fix value null, no element whose name contains GPS may be written, yet the
        // packet must still be closed.
        assertFalse(xmp, xmp.contains("GPS"));
        assertTrue(xmp, xmp.trim().endsWith("<?xpacket end=\"w\"?>"));
    }

    private static String write(Double lat, Double lng, Double alt, Long fixTime) {
        StringWriter out = new StringWriter();
        PrintWriter pw = new PrintWriter(out);
        // The last argument is always null in these tests.
        GpsSidecarWriter.write(pw, 1700001200000L, TimeZone.getTimeZone("Europe/Berlin"), lat, lng, alt, fixTime, null);
        pw.flush();
        return out.toString();
    }
}
