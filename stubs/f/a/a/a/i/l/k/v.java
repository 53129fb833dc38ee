// Stand-in for a class of an image-metadata library fork that no registry serves: the TIFF orientation tag.
package f.a.a.a.i.l.k;

import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoShort;

public class v {
    public static final TagInfoShort e7 = TiffTagConstants.TIFF_TAG_ORIENTATION;
}
