// Stand-in for a class of an image-metadata library fork that no registry serves: a JPEG's metadata.
package f.a.a.a.i.f;

import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;

import f.a.a.a.i.l.h;

public class b_2 {
    private final JpegImageMetadata metadata;

    public b_2(JpegImageMetadata metadata) {
        this.metadata = metadata;
    }

    /** The EXIF, or null when the JPEG has none. */
    public h a() {
        TiffImageMetadata exif = metadata.getExif();
        return exif == null ? null : new h(exif);
    }
}
