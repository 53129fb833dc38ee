// Stand-in for a class of an image-metadata library fork that no registry serves: the EXIF tags the app sets.
package f.a.a.a.i.l.k;

import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoAscii;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoGpsText;

public class g {
    public static final TagInfoAscii Z2 = ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL;
    public static final TagInfoAscii a3 = ExifTagConstants.EXIF_TAG_DATE_TIME_DIGITIZED;
    public static final TagInfoGpsText q3 = ExifTagConstants.EXIF_TAG_USER_COMMENT;
}
