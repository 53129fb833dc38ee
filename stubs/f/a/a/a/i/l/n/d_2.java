// Stand-in for a class of an image-metadata library fork that no registry serves: one editable EXIF directory.
package f.a.a.a.i.l.n;

import org.apache.commons.imaging.ImagingException;
import org.apache.commons.imaging.common.RationalNumber;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfo;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoAscii;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoByte;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoGpsText;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoRational;
import org.apache.commons.imaging.formats.tiff.taginfos.TagInfoShort;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;

import f.a.a.a.e_2;

public class d_2 {
    private final TiffOutputDirectory directory;

    d_2(TiffOutputDirectory directory) {
        this.directory = directory;
    }

    /** The field of that tag, or null. */
    public Object a(TagInfo tag) {
        return directory.findField(tag);
    }

    public void b(TagInfo tag) {
        directory.removeField(tag);
    }

    public void a(TagInfoAscii tag, String value) throws e_2 {
        try {
            directory.add(tag, value);
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }

    public void a(TagInfoGpsText tag, String value) throws e_2 {
        try {
            directory.add(tag, value);
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }

    public void a(TagInfoByte tag, byte value) throws e_2 {
        try {
            directory.add(tag, value);
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }

    public void a(TagInfoShort tag, short value) throws e_2 {
        try {
            directory.add(tag, value);
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }

    public void a(TagInfoRational tag, RationalNumber value) throws e_2 {
        try {
            directory.add(tag, value);
        } catch (ImagingException e) {
            throw new e_2(e.getMessage(), e);
        }
    }
}
