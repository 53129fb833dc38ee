/*
 * Derives the sidecar path of a media file and writes an XMP packet with its creation time and GPS
 * data. write prints fixed header and footer lines around one rdf:Description, adding an element
 * only for each value that is not null; coordinate turns decimal degrees into the
 * degrees-and-minutes text that element expects.
 */
package eu.brisario.mapcam;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes XMP sidecars that carry the time and GPS position of a recording.
 */
public class GpsSidecarWriter {

  /**
   * The sidecar of a file: same folder, base name plus ".xmp", e.g. "a/VID_1.3gp" gives "a/VID_1.xmp".
   */
  public static File sidecarFile(File file) {
    String name = file.getName();
    // A name without a dot keeps its whole name; a name starting with a dot, such as ".x", becomes
    // just ".xmp".
    int dot = name.lastIndexOf('.');
    // For a bare name with no parent, getParentFile is null and the sidecar path is relative.
    return new File(file.getParentFile(), (dot == -1 ? name : name.substring(0, dot)) + ".xmp");
  }

  /**
   * Writes the sidecar: the file time in the given zone and, where not null, latitude, longitude,
   * altitude in metres, the fix time (UTC) and the image direction in degrees.
   */
  public static void write(PrintWriter pw, long fileTime, TimeZone zone, Double latitude, Double longitude,
                           Double altitude, Long fixTime, Double direction) {
    // XXX writes the zone offset like +02:00, or Z for a zero offset.
    SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
    local.setTimeZone(zone);
    pw.println("<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>");
    pw.println("<x:xmpmeta xmlns:x=\"adobe:ns:meta/\">");
    pw.println(" <rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">");
    pw.println("  <rdf:Description rdf:about=\"\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\"");
    pw.println("    xmlns:exif=\"http://ns.adobe.com/exif/1.0/\">");
    pw.println("   <xmp:CreateDate>" + local.format(new Date(fileTime)) + "</xmp:CreateDate>");
    if (latitude != null)
      pw.println("   <exif:GPSLatitude>" + coordinate(latitude, 'N', 'S') + "</exif:GPSLatitude>");
    if (longitude != null)
      pw.println("   <exif:GPSLongitude>" + coordinate(longitude, 'E', 'W') + "</exif:GPSLongitude>");
    if (altitude != null) {
      // Ref 1 marks below sea level and the value itself is always positive, e.g. -12.3456 gives
      // ref 1 and 12346/1000.
      pw.println("   <exif:GPSAltitudeRef>" + (altitude < 0 ? 1 : 0) + "</exif:GPSAltitudeRef>");
      pw.println("   <exif:GPSAltitude>" + Math.round(Math.abs(altitude) * 1000) + "/1000</exif:GPSAltitude>");
    }
    if (fixTime != null) {
      SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
      utc.setTimeZone(TimeZone.getTimeZone("UTC"));
      pw.println("   <exif:GPSTimeStamp>" + utc.format(new Date(fixTime)) + "</exif:GPSTimeStamp>");
    }
    if (direction != null)
      pw.println("   <exif:GPSImgDirection>" + Math.round(direction * 100) + "/100</exif:GPSImgDirection>");
    pw.println("  </rdf:Description>");
    pw.println(" </rdf:RDF>");
    pw.println("</x:xmpmeta>");
    pw.println("<?xpacket end=\"w\"?>");
  }

  /**
   * XMP's GPSCoordinate form "DDD,MM.mmmmmmk", e.g. 48.5 gives "48,30.000000N".
   */
  private static String coordinate(double value, char positive, char negative) {
    double abs = Math.abs(value);
    // The cast truncates to whole degrees; the remaining fraction times 60 gives the minutes, e.g.
    // -0.25 gives "0,15.000000S".
    int degrees = (int) abs;
    // Locale.US keeps the point as decimal separator.
    return String.format(Locale.US, "%d,%.6f%c", degrees, (abs - degrees) * 60.0, value < 0 ? negative : positive);
  }
}
