// Stand-in for a class of an image-metadata library fork that no registry serves: a JPEG's EXIF.
package f.a.a.a.i.l;

import org.apache.commons.imaging.ImagingException;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;

import f.a.a.a.e_2;
import f.a.a.a.i.l.n.g;

public class h {
    private final TiffImageMetadata exif;

    public h(TiffImageMetadata exif) {
        this.exif = exif;
    }

    /** An editable copy of the EXIF. */
    public g c() throws e_2 {
        try {
            return new g(exif.getOutputSet());
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }
}
