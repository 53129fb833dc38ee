// Stand-in for a class of an image-metadata library fork that no registry serves: an editable EXIF.
package f.a.a.a.i.l.n;

import org.apache.commons.imaging.ImagingException;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

import f.a.a.a.e_2;

public class g {
    public final TiffOutputSet set;

    public g() {
        this(new TiffOutputSet());
    }

    public g(TiffOutputSet set) {
        this.set = set;
    }

    /** Sets the GPS position; note that the longitude comes first. */
    public void a(double longitude, double latitude) throws e_2 {
        try {
            set.setGpsInDegrees(longitude, latitude);
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }

    /** The EXIF directory, created when missing. */
    public d_2 e() throws e_2 {
        try {
            return new d_2(set.getOrCreateExifDirectory());
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }

    /** The GPS directory, created when missing. */
    public d_2 f() throws e_2 {
        try {
            return new d_2(set.getOrCreateGpsDirectory());
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }

    /** The root directory, created when missing. */
    public d_2 g() throws e_2 {
        try {
            return new d_2(set.getOrCreateRootDirectory());
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }
}
