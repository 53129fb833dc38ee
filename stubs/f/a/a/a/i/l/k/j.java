// Stand-in for a class of an image-metadata library fork that no registry serves: the GPS tags the app sets or removes.
package f.a.a.a.i.l.k;

import org.apache.commons.imaging.formats.tiff.constants.GpsTagConstants;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoAscii;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoByte;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoRational;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoRationals;

public class j {
    public static final TagInfoAscii H4 = GpsTagConstants.GPS_TAG_GPS_LATITUDE_REF;
    public static final TagInfoRationals I4 = GpsTagConstants.GPS_TAG_GPS_LATITUDE;
    public static final TagInfoAscii J4 = GpsTagConstants.GPS_TAG_GPS_LONGITUDE_REF;
    public static final TagInfoRationals K4 = GpsTagConstants.GPS_TAG_GPS_LONGITUDE;
    public static final TagInfoByte L4 = GpsTagConstants.GPS_TAG_GPS_ALTITUDE_REF;
    public static final TagInfoRational M4 = GpsTagConstants.GPS_TAG_GPS_ALTITUDE;
}
